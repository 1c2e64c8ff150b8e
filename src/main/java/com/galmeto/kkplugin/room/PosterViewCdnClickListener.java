/*
 * Forwards a click to the poster view's onChangeCdnClick.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewCdnClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewCdnClickListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(View v) {
		view.onChangeCdnClick();
	}
}
