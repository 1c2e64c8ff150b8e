/*
 * Relays the front-camera setting item's check state to the float view's listener as
 * onFrontCameraChanged(true) or (false); while no listener is set, both callbacks do nothing.
 */
package com.galmeto.kkplugin.screen;

class FrontCameraCheckListener implements
		ScreemSettingItem.CheckedListener {
	final ScreenShotFloatView view;

	FrontCameraCheckListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onUnchecked() {
		if (view.floatListener != null) {
			view.floatListener.onFrontCameraChanged(false);
		}

	}

	@Override
	public void onChecked() {
		if (view.floatListener != null) {
			view.floatListener.onFrontCameraChanged(true);
		}
	}
}
