/*
 * Close button: logs a "room_shutdown" stats event, then calls closeRoom() on the presenter.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;

class ShutdownClickListener implements View.OnClickListener {

	final BangVertRoomFragment fragment;
	
	ShutdownClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(fragment.getRoom(), "room_shutdown");
		fragment.presenter.closeRoom();
	}
	
}
