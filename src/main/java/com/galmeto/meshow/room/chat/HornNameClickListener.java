/*
 * Background click handler for a horn entry; it forwards the tapped view and the item's record to
 * the item's clickListener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class HornNameClickListener implements View.OnClickListener {
	final HornChatItem horn;

	HornNameClickListener(HornChatItem horn1) {
		horn = horn1;
	}

	@Override
	public void onClick(View widget) {
		horn.clickListener.onItemClick(widget, horn.hornData);
	}
}
