/*
 * Forwards a tap on the copy-share button to the float view's listener through onShareCopy, and
 * does nothing while no listener is set.
 */
package com.galmeto.kkplugin.screen;

import android.annotation.SuppressLint;
import android.view.View;

class CopyShareClickListener implements View.OnClickListener {
	final ScreenShotFloatView view;

	CopyShareClickListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (this.view.floatListener != null) {
			this.view.floatListener.onShareCopy();
		}
	}
}
