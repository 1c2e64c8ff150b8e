/*
 * Runnable that hides a RoomLoadingView's end view if it has been inflated; setRoomMode posts it
 * for modes 1, 2 and 5.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class HideEndViewTask implements Runnable {

	final RoomLoadingView view;
	
	HideEndViewTask(RoomLoadingView view){
		this.view = view ;
	}
	
	@Override
	public void run() {
		if(this.view.inflatedView != null)
			this.view.inflatedView.setVisibility(View.GONE);
	}

}
