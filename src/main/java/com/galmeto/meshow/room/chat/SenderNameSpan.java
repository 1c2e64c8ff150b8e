/*
 * A clickable span over the sender nickname in messageText, added by appendUserNames. On click,
 * after the base behaviour, it reports the nickname, the user id, the sender's mysterious flag and
 * the sender, if a NameClickListener has been set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class SenderNameSpan extends ClickableNameSpan {
    final RoomChatMessage owner;
    final String nickname;
    final long userId;
    final RoomMember sender;

    SenderNameSpan(RoomChatMessage owner, String nickname, long userId, RoomMember sender) {
        this.owner = owner;
        this.nickname = nickname;
        this.userId = userId;
        this.sender = sender;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (null != owner.nameClickListener) {
            owner.nameClickListener.onNameClick(nickname, userId, sender.isMysterious(), sender);
        }
    }
}
