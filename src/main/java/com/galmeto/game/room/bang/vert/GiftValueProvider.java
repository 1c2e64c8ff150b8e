/*
 * Gives the gift layout a limit for each gift, taken from the fragment's combo layout.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.kkcommon.room.gift.Gift;

class GiftValueProvider implements GiftLayout2.GiftLimitProvider {

	final BangVertRoomFragment fragment;
	
	GiftValueProvider(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public int getGiftLimit(Gift gift) {
		// Returns 0 when either the combo layout or the gift is null.
		if(fragment.comboLayout != null && gift != null){
			return fragment.comboLayout.getCountForGift(gift);
		}
		return 0;
	}
}
