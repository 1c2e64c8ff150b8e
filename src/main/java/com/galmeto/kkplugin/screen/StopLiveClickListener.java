/*
 * Forwards a click on the stop-live button, together with the clicked view, to onStopLive when a
 * listener is set.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class StopLiveClickListener implements View.OnClickListener {
	final ScreenShotFloatView view;

	StopLiveClickListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.floatListener != null) {
			view.floatListener.onStopLive(v);
		}
	}
}
