/*
 * Calls the poster view's setOrientation with true.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewShowClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewShowClickListener(RoomPosterView pv){
		view = pv;
	}

	@Override
	public void onClick(View v) {
		view.setOrientation(true);

	}
}
