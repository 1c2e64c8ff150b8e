/*
 * A clickable span over a receiver nickname in RoomChatMessage's prefixText. On click it keeps the
 * base span behaviour. Then, if a NameClickListener was set through setSource, it reports the
 * nickname, the user id, the receiver's mysterious flag and the receiver object.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ChatTargetNameSpan extends ClickableNameSpan {
    final RoomChatMessage owner;
    final String nickname;
    final long userId;
    final RoomMember target;

    ChatTargetNameSpan(RoomChatMessage owner, String nickname, long userId, RoomMember target) {
        this.owner = owner;
        this.nickname = nickname;
        this.userId = userId;
        this.target = target;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (null != owner.nameClickListener) {
            owner.nameClickListener.onNameClick(nickname, userId, target.isMysterious(), target);
        }
    }
}
