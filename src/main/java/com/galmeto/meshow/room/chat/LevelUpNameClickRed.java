/*
 * A clickable span over the nickname in the system level-up text. On click, after the base
 * behaviour, it reports the owner's nickname and userId, with mysterious set to false and no
 * RoomMember, if a listener is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

class LevelUpNameClickRed extends ClickableNameSpan {
    final LevelUpChatMessage owner;

    LevelUpNameClickRed(LevelUpChatMessage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (owner.nameClickListener != null) {
            owner.nameClickListener.onNameClick(owner.nickname, owner.userId, false, null);
        }
    }
}
