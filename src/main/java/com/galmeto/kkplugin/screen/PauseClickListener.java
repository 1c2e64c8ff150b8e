/*
 * Toggles pause: the listener gets the paused value before setPause flips it, so it receives the
 * state being left.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
	final ScreenShotFloatView view;

	PauseClickListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.floatListener != null) {
			view.floatListener.onPauseChanged(view.paused);
		}
		view.setPause(!view.paused);
	}
}
