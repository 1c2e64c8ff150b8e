/*
 * Forwards a tap on a user-entry layout to a NameClickListener.NameClickHandler. The handler wraps
 * the entry's listener, which is null until setSource is called, and receives the entry's
 * RoomMember.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

class UserNameClickListener implements View.OnClickListener {
	private final UserEnterChatItem owner;

	UserNameClickListener(UserEnterChatItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new NameClickListener.NameClickHandler(owner.nameClickListener).onNameClick(owner.user);
	}
}
