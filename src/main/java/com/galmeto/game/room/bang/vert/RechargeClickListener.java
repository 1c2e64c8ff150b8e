/*
 * Recharge button: logs a "room_recharge" stats event and dismisses any open popup. It then sends
 * users who are not logged in to the registration layout and logged-in users to the payment screen
 * for fragment.roomId.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;
import com.galmeto.kkcommon.util.CommonUtils;

class RechargeClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	
	RechargeClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(fragment.getRoom(), "room_recharge");
		// The popup is closed in both cases, before the login check.
		if (fragment.player != null)
			fragment.player.dismiss();
		if (!fragment.loggedIn) {
			fragment.showRegLayout();
		} else {
			CommonUtils.gotoPayment(fragment.getRoom(),
					fragment.roomId);
		}
	}
	
}
