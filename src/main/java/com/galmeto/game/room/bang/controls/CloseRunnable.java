/*
 * When run, clears the host's tietu layout, and does nothing if that layout is not set yet.
 */
package com.galmeto.game.room.bang.controls;

class CloseRunnable implements Runnable {
	final BangHoriRoomBase host;
	CloseRunnable(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.tietuLayout != null) {
			host.tietuLayout.clearTietu();
		}
	}
}
