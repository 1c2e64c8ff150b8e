/*
 * Clickable name span in a UserEnterChatItem's content line. After the base click handling, it
 * passes the member's name, user id, stealth flag and the member itself to the owner's name
 * listener; it does nothing further when no listener is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class UserNameSpan extends ClickableNameSpan {

	private final UserEnterChatItem owner;
	private final RoomMember user;

	UserNameSpan(UserEnterChatItem owner, RoomMember user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (owner.nameClickListener != null) {
			// The name is read when the tap happens, so it includes the user-id fallback that
			// buildSpans may have written.
			owner.nameClickListener.onNameClick(user.getName(),
					user.getUserId(), user.isStealth(), user);
		}
	}
}
