/*
 * When run, casts host.dialog to RoomMemberInfoDialog and sets its income to the captured value,
 * the dialog VertInfoListener last stored there.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;

class WidgetOffsetRunnable implements Runnable {
	final BangHoriRoomBase host;
	final long income;
	WidgetOffsetRunnable(BangHoriRoomBase host, long income) {
		this.host = host;
		this.income = income;
	}

	@Override
	public void run() {
		((RoomMemberInfoDialog)host.dialog).setIncome(income);
	}
}
