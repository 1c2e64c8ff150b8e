/*
 * Shared click handler for the popup's three gift images. A false interceptor result hides the
 * popup instead. A click only sends while none of the three images has an unfinished animation and
 * the clicked view carries a Gift tag.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.room.gift.Gift;

class GiftClickListener implements View.OnClickListener {
	final GiftFastSendPopup popup;
	GiftClickListener(GiftFastSendPopup popup){
		this.popup=popup;
	}
	@Override
	public void onClick(View v) {
			if (popup.interceptor != null && !popup.interceptor.handle()) {
				popup.hidePopup();
				return;
			}
			if((popup.giftOne.getAnimation()==null||popup.giftOne.getAnimation().hasEnded())&&(popup.giftTwo.getAnimation()==null||popup.giftTwo.getAnimation().hasEnded())&&(popup.giftThree.getAnimation()==null||popup.giftThree.getAnimation().hasEnded())){
				if(v.getTag()!=null)
				popup.onGiftClick((Gift)v.getTag(),v);
			}
	}
}
