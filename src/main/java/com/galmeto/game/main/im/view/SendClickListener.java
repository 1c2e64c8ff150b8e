/*
 * Send button handler that uses the chat view's state to decide whether to send a gift or a text
 * message.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.app.common.ImUtils;

/**
 * Send button: with the gift panel open and a gift chosen the gift goes to the peer, otherwise
 * the typed text is sent.
 */
class SendClickListener implements View.OnClickListener {
    final BangImDetailView chatView;

    SendClickListener(BangImDetailView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        // A gift is sent only when there is a pending gift and the gift button is selected;
        // otherwise the text is sent, even if a gift was chosen. The gift goes to the
        // conversation's parsed id with a count of 1.
        if (chatView.pendingGift != null && chatView.giftButton.isSelected()) {
            chatView.sendGift(ImUtils.parseBangId(chatView.conversationId), chatView.pendingGift.getGiftId(), 1);
        } else {
            chatView.sendTextMessage();
        }
    }
}
