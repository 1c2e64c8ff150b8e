package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.HeartFlowController;

/**
 * Relays the end of the heart flow animation to the host.
 */
class GiftPanelCloseListener implements HeartFlowController.HeartFlowListener {
	final BangHoriRoomBase host;
	GiftPanelCloseListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onFlowEnd() {
		host.onHeartFlowEnd();
	}
}
