/*
 * Bronze guard purchase span with the same behavior as BuyGuardBronzeListener: base click handling
 * first, then the fixed bronze URL and code 1 go to the callback, if set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class BuyGuardBronzeRoomListener extends ColorClickSpan {
	final GuardExpireMessage guardHelper;
	final UrlActionCallback linkHandler;

	BuyGuardBronzeRoomListener(GuardExpireMessage guardHelper1,
			UrlActionCallback linkHandler1) {
		guardHelper = guardHelper1;
		linkHandler = linkHandler1;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (linkHandler != null)
			linkHandler.onUrlAction(
					"http://www.liveroom.example/buyGuardBronzeFromRoom", 1);
	}
}
