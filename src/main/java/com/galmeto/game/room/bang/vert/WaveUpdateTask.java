/*
 * Runnable carrying a red-packet event to BangWaveFragment; when run it passes the event's red
 * packet to waveController.refreshRedpktInfo.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.parser2.RedPacketParser;

class WaveUpdateTask implements Runnable{
	final BangWaveFragment owner ;
	final RedPacketParser event ;
	WaveUpdateTask(BangWaveFragment owner, RedPacketParser event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.waveController.refreshRedpktInfo(event.getRedPacket());
	}
}
