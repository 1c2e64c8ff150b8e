/*
 * Click callback from the IM view that dismisses the fragment's popup player; nothing happens when
 * player is null.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.bangim.app.common.view.ClickCallback;

class ImEventListener implements ClickCallback {

	final BangVertRoomFragment fragment;
	
	ImEventListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick() {
		if (fragment.player != null)
			fragment.player.dismiss();
	}
	
}
