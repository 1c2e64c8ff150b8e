/*
 * Opens the controller's share dialog when the wave view is tapped, after logging a stats event;
 * it reads controller.dialog at tap time, so a null dialog just skips showing.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.view.View;

import com.stats.agent.StatsAgent;

/**
 * Red packet click listener
 * 
 * 
 */
class RedPacketClickListener implements View.OnClickListener {

	final RedPacketController controller;
	final Context context;

	RedPacketClickListener(RedPacketController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(context, "room_activity_hongbao_click");
		if (controller.dialog != null) {
			controller.dialog.show();
		}
	}
}
