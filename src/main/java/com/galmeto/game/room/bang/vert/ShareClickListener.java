/*
 * Share button: logs a "room_share" stats event. It then sends users who are not logged in to the
 * registration layout and calls presenter.share(1, "") for logged-in users, checking isLoggedIn()
 * rather than the loggedIn field.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;

class ShareClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	
	ShareClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		StatsAgent.onEvent(fragment.getRoom(), "room_share");
		if(!fragment.isLoggedIn()){
			fragment.showRegLayout();
		}else{
			fragment.getPresenter().share(1,"");
		}
	}
}
