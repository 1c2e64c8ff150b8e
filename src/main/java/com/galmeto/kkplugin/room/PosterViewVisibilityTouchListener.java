/*
 * On any touch on the watched view, the CDN change panel is hidden if visible and the theme
 * editor's keyboard is hidden. It returns false so the touch is not consumed.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkplugin.util.PluginUtil;

class PosterViewVisibilityTouchListener implements View.OnTouchListener {
	final RoomPosterView view;

	PosterViewVisibilityTouchListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view.cdnChangeView.getVisibility() == View.VISIBLE) {
			view.cdnChangeView.setVisibility(View.GONE);
		}

		if(view.context != null && view.themeEdit != null){
			PluginUtil.hideKeyboard(view.context, view.themeEdit);
		}
		return false;
	}
}
