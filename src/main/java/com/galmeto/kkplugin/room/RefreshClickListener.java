/*
 * Click listener whose only action is to open the room's gift panel.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final ChatRoom room;
	RefreshClickListener(ChatRoom room){this.room = room;}
	@Override
	public void onClick(View v) {
		room.showGiftPanel();
	}
}
