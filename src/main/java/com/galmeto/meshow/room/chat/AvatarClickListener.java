package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

/**
 * Avatar click; does the same as a click on the sender text line, with the item's sender.
 */
class AvatarClickListener implements View.OnClickListener {
    final GiftChatItem chatItem;

    AvatarClickListener(GiftChatItem giftChatItem) {
        this.chatItem = giftChatItem;
    }

    @Override
    public void onClick(View v) {
        // Built on each click so that it uses the current nameClickListener.
        NameClickListener.NameClickHandler handler = new NameClickListener.NameClickHandler(chatItem.nameClickListener);
        handler.onNameClick(chatItem.sender);
    }
}
