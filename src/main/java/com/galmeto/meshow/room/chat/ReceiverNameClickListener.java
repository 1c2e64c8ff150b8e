/*
 * Click span over the receiver's name in a gift line. On click it first runs the base span's
 * handling, then forwards the nickname, id, current stealth flag and member to the item's
 * nameClickListener. It does nothing more when no listener was set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ReceiverNameClickListener extends ClickableNameSpan {
    final GiftChatItem chatItem;
    final String nickname;
    final long userId;
    final RoomMember receiver;

    ReceiverNameClickListener(GiftChatItem giftChatItem, String receiverNickName, long receiverId, RoomMember receiver) {
        this.chatItem = giftChatItem;
        this.nickname = receiverNickName;
        this.userId = receiverId;
        this.receiver = receiver;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (chatItem.nameClickListener != null) {
            chatItem.nameClickListener.onNameClick(nickname, userId,
                    receiver.isStealth(), receiver);
        }
    }
}
