/*
 * Handles a click on a gift row's top name text by wrapping the item's nameClickListener in a
 * NameClickHandler and reporting the item's sender, both read at click time.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

class ChatItemClickListener implements View.OnClickListener {
    final GiftChatItem chatItem;

    ChatItemClickListener(GiftChatItem giftChatItem) {
        this.chatItem = giftChatItem;
    }

    @Override
    public void onClick(View v) {
        NameClickListener.NameClickHandler handler = new NameClickListener.NameClickHandler(chatItem.nameClickListener);
        handler.onNameClick(chatItem.sender);
    }
}
