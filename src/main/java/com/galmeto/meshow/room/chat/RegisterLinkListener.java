/*
 * Colored click span for the register link in the guest notice; a tap runs the base handling, then
 * sends a fixed register URL with action code 1 to the callback, if one is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class RegisterLinkListener extends ColorClickSpan {
	final PrivateMsgChatItem chatItem;
	final UrlActionCallback linkHandler;

	RegisterLinkListener(PrivateMsgChatItem chatItem1,
			UrlActionCallback linkHandler1) {
		chatItem = chatItem1;
		linkHandler = linkHandler1;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (linkHandler != null)
			linkHandler.onUrlAction("http://www.liveroom.example/registerFromRoom", 1);
	}
}
