package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * Link span in systemText. It reads the item's listener at click time instead of holding its own.
 */
class ManagerLinkSpan extends ColorClickSpan {

	final String text;
	final int type;
	final SystemMessageChatItem outer;
	
	ManagerLinkSpan(SystemMessageChatItem outer, int color, 
			String text, int type) {
		super(color);
		this.outer = outer;
		this.text = text;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A null listener on the item makes the click a no-op.
		if (null != outer.listener) {
			outer.listener.onUrlAction(text, type);
		}
	}
	
}
