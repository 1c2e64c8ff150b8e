/*
 * When the gift layout reports that its stock is empty, this listener asks the fragment to request
 * the room members again through requestRoomMembers().
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.gift.GiftLayout2;

class GiftPanelCloseListener implements GiftLayout2.OnStockEmptyListener {
	
	final BangVertRoomFragment fragment;
	
	GiftPanelCloseListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onStockEmpty() {
		fragment.requestRoomMembers();
	}
}
