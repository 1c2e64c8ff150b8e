/*
 * Any touch on the watched view hides the theme editor's keyboard. It returns false so the touch
 * still reaches the view.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkplugin.util.PluginUtil;

class PosterViewTouchListener implements View.OnTouchListener {

	final RoomPosterView view;

	PosterViewTouchListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view.context != null && view.themeEdit != null) {
			PluginUtil.hideKeyboard(view.context, view.themeEdit);
		}
		return false;
	}
}
