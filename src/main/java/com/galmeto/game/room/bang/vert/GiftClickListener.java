/*
 * Gift button handler: logs a "room_gift" stats event and calls sendGiftRequest on the fragment,
 * always with the fixed argument 0.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;

class GiftClickListener implements View.OnClickListener {
	
	final BangVertRoomFragment fragment;
	
	GiftClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(fragment.getRoom(), "room_gift");
		fragment.sendGiftRequest(0);
	}
}
