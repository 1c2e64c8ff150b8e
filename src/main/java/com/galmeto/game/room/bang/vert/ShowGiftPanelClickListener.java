/*
 * Click handler whose only action is dismissing the fragment's popup player.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class ShowGiftPanelClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	
	ShowGiftPanelClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.player.dismiss();
	}
	
}
