/*
 * Sends a click to the host's presenter through its presenter field and calls onSendClick on it.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final BangHoriRoomBase host;
	SendClickListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.presenter.onSendClick();
	}
}
