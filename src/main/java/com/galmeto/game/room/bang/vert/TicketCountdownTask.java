/*
 * Runnable that applies a value to a BangTicketView. It updates roomInfo's total with ownerId plus
 * the value, when roomInfo is set. It may then show monLayout with the value formatted by
 * CommonUtils.formatNumber.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;

class TicketCountdownTask implements Runnable {

	final BangTicketView ticketView ;
	final long seconds ;
	
	TicketCountdownTask(BangTicketView ticketView , long seconds){
		this.ticketView = ticketView ;
		this.seconds = seconds ;
	}
	
	@Override
	public void run() {
		if(ticketView.roomInfo != null)
			ticketView.roomInfo.updateTotal(ticketView.ownerId + seconds);
		// The amount is hidden when environment is 1 and the ticket's user is the current user,
		// and always in mode 12.
		if((AppSettings.environment != 1 || ticketView.userId != UserSettings.getInstance().getUserId()) && ticketView.mode != 12){
			ticketView.monLayout.setVisibility(View.VISIBLE);
			ticketView.moneyView.setText(CommonUtils.formatNumber(seconds));
		}
	}

}
