/*
 * Reports the show-message setting to the listener and sets the message preview row the opposite
 * way: checked hides msgRl, unchecked shows it. The visibility changes even when no listener is
 * set.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class ShowMsgCheckListener implements
		ScreemSettingItem.CheckedListener {
	final ScreenShotFloatView view;

	ShowMsgCheckListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onUnchecked() {
		if (view.floatListener != null) {
			view.floatListener.onShowMsgChanged(false);
		}
		view.msgRl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onChecked() {
		if (view.floatListener != null) {
			view.floatListener.onShowMsgChanged(true);
		}
		view.msgRl.setVisibility(View.GONE);
	}
}
