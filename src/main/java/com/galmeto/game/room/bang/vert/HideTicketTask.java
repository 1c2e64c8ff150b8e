/*
 * Runnable that makes the ticket view's monLayout invisible; INVISIBLE keeps its space in the
 * layout, unlike GONE.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class HideTicketTask implements Runnable {

	final BangTicketView ticketView ;
	
	HideTicketTask(BangTicketView ticketView){
		this.ticketView = ticketView ;
	}
	
	@Override
	public void run() {
		ticketView.monLayout.setVisibility(View.INVISIBLE);
	}

}
