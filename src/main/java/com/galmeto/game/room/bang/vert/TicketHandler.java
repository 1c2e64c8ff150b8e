/*
 * Handler subclass holding a BangTicketView; its handleMessage switch has no cases and does not
 * call the base class.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;
import android.os.Message;

class TicketHandler extends Handler {

	final BangTicketView ticketView ;
	
	TicketHandler(BangTicketView ticketView){
		this.ticketView = ticketView ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		}
	}
	
}
