/*
 * Routes the poster view's back button to the hosting ChatRoom's onBackPressed.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class PosterViewBackClickListener implements View.OnClickListener
{
	final RoomPosterView view;

	PosterViewBackClickListener(RoomPosterView pv){
		view = pv;
	}

	@Override
	public void onClick(View v) {
		// instanceof is also false for null. Any context other than a ChatRoom makes the click do
		// nothing.
		if (view.context != null && view.context instanceof ChatRoom) {
			((ChatRoom)view.context).onBackPressed();
		}
	}
}
