/*
 * When run, refreshes the host's room through getRoom.
 */
package com.galmeto.game.room.bang.controls;

class RefreshRunnable implements Runnable {
	final BangHoriRoomBase host;

	RefreshRunnable(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.getRoom().refresh();
	}
}
