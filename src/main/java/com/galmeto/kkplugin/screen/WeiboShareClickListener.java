/*
 * Closes the settings detail panel by clicking its close view in code, then asks the listener, if
 * one is set, to share through onShareWeibo.
 */
package com.galmeto.kkplugin.screen;

import android.annotation.SuppressLint;
import android.view.View;

class WeiboShareClickListener implements View.OnClickListener {
	final ScreenShotFloatView view;

	WeiboShareClickListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		this.view.settingDetailClose.callOnClick();
		if (this.view.floatListener != null) {
			this.view.floatListener.onShareWeibo();
		}
	}
}
