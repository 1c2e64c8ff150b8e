/*
 * Relays the microphone setting item's check state to the float view's listener as
 * onMicrophoneChanged(true) or (false); while no listener is set, both callbacks do nothing.
 */
package com.galmeto.kkplugin.screen;

class MicrophoneCheckListener implements
		ScreemSettingItem.CheckedListener {
	final ScreenShotFloatView view;

	MicrophoneCheckListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onUnchecked() {
		if (view.floatListener != null) {
			view.floatListener.onMicrophoneChanged(false);
		}
	}

	@Override
	public void onChecked() {
		if (view.floatListener != null) {
			view.floatListener.onMicrophoneChanged(true);
		}
	}
}
