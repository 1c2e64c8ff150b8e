/*
 * Clickable nickname span tied to a kick chat item; on tap it runs the base click handling and
 * then reports name, user id, mysterious flag and member to the item's current name listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ChatNameClickSpan2 extends ClickableNameSpan {

	final String name;
	final long userId;
	final RoomMember user;
	final KickChatItem outer;
	
	ChatNameClickSpan2(KickChatItem outer, String name, long userId, RoomMember user) {
		super();
		this.outer = outer;
		this.name = name;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		// With no listener on the item the tap stops after the base handling; user must be
		// non-null, since isMysterious is called on it here.
		if (null != outer.nameListener) {
			outer.nameListener.onNameClick(this.name, this.userId, this.user.isMysterious(), this.user);
		}
	}
	
}
