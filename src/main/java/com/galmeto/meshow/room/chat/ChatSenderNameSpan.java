/*
 * A clickable span over a sender nickname in RoomChatMessage's prefixText. On click it keeps the
 * base span behaviour. Then, if a NameClickListener was set through setSource, it reports the
 * nickname, the user id, the sender's mysterious flag and the sender object.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ChatSenderNameSpan extends ClickableNameSpan {
    final RoomChatMessage owner;
    final String nickname;
    final long userId;
    final RoomMember sender;

    ChatSenderNameSpan(RoomChatMessage owner, String nickname, long userId, RoomMember sender) {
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
