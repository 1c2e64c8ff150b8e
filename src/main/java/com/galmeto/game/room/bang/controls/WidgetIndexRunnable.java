/*
 * When run, casts host.dialog to RoomMemberInfoDialog and sets its fans count to the captured
 * index. The dialog is the one VertInfoListener last stored.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;

class WidgetIndexRunnable implements Runnable {
	final BangHoriRoomBase host;
	final int index;
	WidgetIndexRunnable(BangHoriRoomBase host, int index) {
		this.host = host;
		this.index = index;
	}

	@Override
	public void run() {
		((RoomMemberInfoDialog)host.dialog).setFansCount(index);
	}
}
