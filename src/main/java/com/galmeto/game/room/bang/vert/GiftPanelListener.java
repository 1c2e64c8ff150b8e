/*
 * Restores the room's bottom bars when the gift popup goes away, and reports dismiss codes to the
 * combo layout.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.gift.GiftLayout2;

class GiftPanelListener implements GiftLayout2.OnPopupDismissListener {

	final BangVertRoomFragment fragment;
	
	GiftPanelListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPopupHidden() {
		fragment.bottomLayout.setVisibility(View.VISIBLE);
		// When the popup is only hidden, the bottom layout comes back but the chat bar stays
		// invisible.
		fragment.chatBarLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDismissCode(int code) {
		if(fragment.comboLayout != null) {
			// Negative codes skip the combo layout. A code of 0 or more reaches onSlotIdle, but
			// only when comboLayout exists.
			if(code >=0){
				fragment.comboLayout.onSlotIdle(code);
			}
		}

		fragment.bottomLayout.setVisibility(View.VISIBLE);
		fragment.chatBarLayout.setVisibility(View.VISIBLE);
	}
}
