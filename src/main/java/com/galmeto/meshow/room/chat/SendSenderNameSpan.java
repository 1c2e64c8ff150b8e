/*
 * Clickable sender-name span for the anchor-view copy of a manager message; a tap runs the base
 * handling and then reports the sender's name, id, mysterious flag and member to the item's
 * listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class SendSenderNameSpan extends ClickableNameSpan {

	final String name;
	final long userId;
	final RoomMember user;
	final SendMessageChatItem outer;
	
	SendSenderNameSpan(SendMessageChatItem outer, String name, long userId,
			RoomMember user) {
		super();
		this.outer = outer;
		this.name = name;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		// outer.listener is read on every tap, so setSource may come after construction; user must
		// be non-null because of the isMysterious call.
		if (null != outer.listener) {
			outer.listener.onNameClick(this.name, this.userId, this.user.isMysterious(), this.user);
		}
	}
	
}
