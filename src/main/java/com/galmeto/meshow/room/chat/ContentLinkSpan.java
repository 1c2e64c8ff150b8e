/*
 * Colored clickable span for one linked post in a system message; a tap runs the base handling,
 * then passes the stored text and type to the listener captured when the span was built.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class ContentLinkSpan extends ColorClickSpan {

	final String text;
	final int type;
	final UrlActionCallback listener;
	final SystemMessageChatItem outer;
	
	ContentLinkSpan(SystemMessageChatItem outer, int color, UrlActionCallback listener, 
			String text, int type) {
		super(color);
		this.outer = outer;
		this.listener = listener;
		this.text = text;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A null listener is allowed and simply turns the tap into a no-op after the base
		// handling.
		if (null != listener) {
			listener.onUrlAction(text, type);
		}
	}
	
}
