/*
 * Name span used in levelUpText; after the base click handling it passes nickname and userId to
 * roomListener when it is set, with false and null because no member object is kept.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

class LevelUpNameSpanListener extends ClickableNameSpan {
	final LevelUpChatItem levelUpChat;

	LevelUpNameSpanListener(LevelUpChatItem levelUpChat1) {
		levelUpChat = levelUpChat1;
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (levelUpChat.roomListener != null) {
			levelUpChat.roomListener.onNameClick(levelUpChat.nickname, levelUpChat.userId, false, null);
		}
	}
}
