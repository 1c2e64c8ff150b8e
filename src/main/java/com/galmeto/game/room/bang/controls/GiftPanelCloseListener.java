package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.HeartFlowController;

/**
 * Relays a tap that the slip handler reports (flow end) to the host as a single tap.
 */
class GiftPanelCloseListener implements HeartFlowController.HeartFlowListener {
	final BangHoriRoomBase host;
	GiftPanelCloseListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onFlowEnd() {
		host.onSingleTap();
	}
}
