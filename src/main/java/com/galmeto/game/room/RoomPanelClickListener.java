/*
 * Click handler for the fly-ticket popup that dismisses the room activity's player.
 */
package com.galmeto.game.room;

import android.view.View;

class RoomPanelClickListener implements View.OnClickListener {
	final AbstractRoomActivity activity;

	RoomPanelClickListener(final AbstractRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.player.dismiss();
	}
}
