/*
 * Click span over the sender's name in a gift line. On click it first runs the base span's
 * handling, then passes the nickname, id, current stealth flag and member to the item's
 * nameClickListener. It skips that step when no listener was set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class SenderNameClickListener extends ClickableNameSpan {
    final GiftChatItem chatItem;
    final String nickname;
    final long userId;
    final RoomMember sender;

    SenderNameClickListener(GiftChatItem giftChatItem, String nickName, long senderId, RoomMember sender) {
        this.chatItem = giftChatItem;
        this.nickname = nickName;
        this.userId = senderId;
        this.sender = sender;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (chatItem.nameClickListener != null) {
            chatItem.nameClickListener.onNameClick(nickname, userId,
                    sender.isStealth(), sender);
        }
    }
}
