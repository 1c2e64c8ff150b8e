/*
 * Clickable colored span for a silver guard purchase link: after the base click handling it passes
 * a fixed URL and action code 1 to the callback, when present.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class BuyGuardSilverListener extends ColorClickSpan {
	final GuardExpireMessage guardHelper;
	final UrlActionCallback linkHandler;

	BuyGuardSilverListener(GuardExpireMessage guardHelper1,
			UrlActionCallback linkHandler1) {
		guardHelper = guardHelper1;
		linkHandler = linkHandler1;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (linkHandler != null)
			linkHandler.onUrlAction(
					"http://www.liveroom.example/buyGuardSilverFromRoom", 1);
	}
}
