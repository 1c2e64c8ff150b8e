/*
 * Span for a clickable nickname in a kick chat line: a tap runs the base span's click handling,
 * then passes the stored name, user id, mysterious flag and member to the owning item's name
 * listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ChatNameClickSpan extends ClickableNameSpan {

	final String name;
	final long userId;
	final RoomMember user;
	final KickChatItem outer;
	
	ChatNameClickSpan(KickChatItem outer, String name, long userId, RoomMember user) {
		super();
		this.outer = outer;
		this.name = name;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		// The listener is read from the item on each tap, and a null listener makes the tap do
		// nothing further; user must be non-null because isMysterious is called on it.
		if (null != outer.nameListener) {
			outer.nameListener.onNameClick(this.name, this.userId, this.user.isMysterious(), this.user);
		}
	}
	
}
