/*
 * Calls the poster view's setOrientation with false.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewHideClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewHideClickListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(View v) {
		view.setOrientation(false);
	}
}
