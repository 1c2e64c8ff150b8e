/*
 * Click span on the owner's name in the anchor text; a tap runs the base handling, then passes
 * name, id, isAdmin and the member to the item's nameListener when it is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class KickNameSpanListener extends ClickableNameSpan{
	final KickChatItem owner;
	final String userName;
	final long userId;
	final RoomMember user;

	KickNameSpanListener(KickChatItem owner1, String userName, long userId, RoomMember user1) {
		owner = owner1;
		this.userName = userName;
		this.userId = userId;
		user = user1;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (owner.nameListener != null) {
			owner.nameListener.onNameClick(userName, userId, user.isAdmin(),user);
		}
	}
}
