/*
 * Message button handler: logs a "room_message" stats event and opens the IM panel with user id
 * 0L, whereas member actions pass a specific user id.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;

class MessageClickListener implements View.OnClickListener {

	final BangVertRoomFragment fragment;
	
	MessageClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(fragment.getRoom(), "room_message");
		fragment.openImPanel(0L);
	}
}
