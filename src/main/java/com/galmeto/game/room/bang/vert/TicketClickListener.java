/*
 * Click handler for the ticket view: passes QalService.context and a fixed label to f.a, then
 * calls onEnterRoom on the view's actionListener when one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.e.a.f;
import com.tencent.qalsdk.service.QalService;

class TicketClickListener implements View.OnClickListener {

	final BangTicketView ticketView ;
	
	TicketClickListener(BangTicketView ticketView){
		this.ticketView = ticketView ;
	}
	
	@Override
	public void onClick(View v) {
		f.a(QalService.context, "room_pop");
		if(ticketView.actionListener != null)
			ticketView.actionListener.onEnterRoom();
	}

}
