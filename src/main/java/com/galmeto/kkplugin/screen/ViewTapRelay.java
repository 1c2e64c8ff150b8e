/*
 * Turns a reported tap into a click: callOnClick runs the tapped view's own OnClickListener
 * directly.
 */
package com.galmeto.kkplugin.screen;

import android.annotation.SuppressLint;
import android.view.View;

class ViewTapRelay implements ScreenShotFloatView.ViewTapListener {
	final ScreenShotFloatView view;

	ViewTapRelay(ScreenShotFloatView view) {
		this.view = view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewTapped(View v) {
		v.callOnClick();
	}
}
