/*
 * Gift send listener that only logs when the countdown starts. On every status change it logs the
 * gift id and makes the host's comboLayout visible when one exists.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.gift.GiftSendStatus;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Send state of the gift popup: when a send round has ended or no gift is active any more, the
 * gift combo row comes back to the room.
 */
class GiftStatusCallback implements GiftSendStatus.Listener {
	final BangHoriRoomBase host;
	GiftStatusCallback(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onCountdownStarted() {
		LogUtils2.verbose(BangHoriRoomBase.TAG4, "gift send countdown");
	}

	@Override
	public void onStatusChanged(int giftId) {
		LogUtils2.verbose(BangHoriRoomBase.TAG4, "gift send state: " + giftId);
		// Runs for any giftId value; a null comboLayout is skipped.
		if (host.comboLayout != null) {
			host.comboLayout.setVisibility(android.view.View.VISIBLE);
		}
	}
}
