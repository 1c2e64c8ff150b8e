/*
 * Runnable that makes the fragment's bottom layout visible, so the change can be posted to a
 * handler.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class ShowViewTask implements Runnable {

	final BangVertRoomFragment fragment;
	
	ShowViewTask(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.bottomLayout.setVisibility(View.VISIBLE);
	}
	
}
