/*
 * Clickable receiver-name span in the holder-row copy of a manager message; a tap runs the base
 * handling and then gives the receiver's name, id, mysterious flag and member to the item's
 * listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ManagerTargetNameSpan extends ClickableNameSpan {

	final String name;
	final long userId;
	final RoomMember user;
	final SendMessageChatItem outer;
	
	ManagerTargetNameSpan(SendMessageChatItem outer, String name, long userId,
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
		// The listener is fetched from the item at click time, so a late setSource still applies;
		// user must be non-null because of the isMysterious call.
		if (null != outer.listener) {
			outer.listener.onNameClick(this.name, this.userId, this.user.isMysterious(), this.user);
		}
	}
	
}
