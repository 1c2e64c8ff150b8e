/*
 * Any touch on the watched view hides the activity's CDN choices. It returns false, so the touch
 * still reaches the view's normal handling.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;
import android.view.View;

class PosterActivityTouchListener implements View.OnTouchListener {

	final RoomPosterActivity activity;

	PosterActivityTouchListener(RoomPosterActivity act){
		activity = act;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideCdnChoices();
		return false;
	}
}
