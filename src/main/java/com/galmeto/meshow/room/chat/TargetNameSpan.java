/*
 * A clickable span over the receiver nickname in messageText, added by appendUserNames. On click,
 * after the base behaviour, it reports the nickname, the user id, the receiver's mysterious flag
 * and the receiver, if a NameClickListener has been set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class TargetNameSpan extends ClickableNameSpan {
    final RoomChatMessage owner;
    final String nickname;
    final long userId;
    final RoomMember target;

    TargetNameSpan(RoomChatMessage owner, String nickname, long userId, RoomMember target) {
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
