/*
 * Forwards a click to the poster view's pickImage.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewClickListener implements View.OnClickListener {
	final RoomPosterView view;

	PosterViewClickListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(View v) {
		view.pickImage();
	}
}
