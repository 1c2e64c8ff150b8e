/*
 * Click handler that opens the payment flow through CommonUtils.gotoPayment, using the host's room
 * and roomId as read at click time.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * The balance line of the gift popup opens the recharge page for this room.
 */
class BalanceClickListener implements View.OnClickListener {
	final BangHoriRoomBase host;
	BalanceClickListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		CommonUtils.gotoPayment(host.getRoom(), host.roomId);
	}
}
