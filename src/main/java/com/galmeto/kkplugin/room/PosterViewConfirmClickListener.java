/*
 * Forwards a confirm click to the poster view's posterClickListener, when one is set.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewConfirmClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewConfirmClickListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(View v) {
		if (view.posterClickListener != null) {
			view.posterClickListener.onPosterClick();
		}
	}
}
