package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

/**
 * Avatar click; does the same as a click on the sender text line, with the item's sender. Used by
 * gift items and by plain room chat items.
 */
class AvatarClickListener implements View.OnClickListener {
    final GiftChatItem chatItem;
    final RoomChatMessage roomMessage;

    AvatarClickListener(GiftChatItem giftChatItem) {
        this.chatItem = giftChatItem;
        this.roomMessage = null;
    }

    AvatarClickListener(RoomChatMessage roomMessage) {
        this.chatItem = null;
        this.roomMessage = roomMessage;
    }

    @Override
    public void onClick(View v) {
        // Built on each click so that it uses the current nameClickListener.
        if (chatItem != null) {
            NameClickListener.NameClickHandler handler = new NameClickListener.NameClickHandler(chatItem.nameClickListener);
            handler.onNameClick(chatItem.sender);
        } else if (roomMessage != null) {
            NameClickListener.NameClickHandler handler = new NameClickListener.NameClickHandler(roomMessage.nameClickListener);
            handler.onNameClick(roomMessage.message);
        }
    }
}
