/*
 * Clickable name span placed in a LevelUpChatItem2's congratulation text. After the base click
 * handling, it passes the owner's user name and id to the owner's name listener, if one is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

class LevelUpNameSpan extends ClickableNameSpan {
	final LevelUpChatItem2 owner;
	LevelUpNameSpan(LevelUpChatItem2 levelUpChatItem) {
		owner = levelUpChatItem;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (owner.nameClickListener != null) {
			owner.nameClickListener.onNameClick(owner.userName, owner.userId, false, null);
		}
	}
}
