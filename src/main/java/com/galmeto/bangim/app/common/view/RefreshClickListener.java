/*
 * Click handler that re-sorts the adapter's messages, scrolls the chat to the bottom and resets
 * the unread count to 0.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final BaseChatView chatView;

    RefreshClickListener(BaseChatView chatView) {
        this.chatView = chatView;
    }


    @Override
    public void onClick(View v) {
        chatView.messageAdapter.sortMessages();
        chatView.scrollToBottom();
        chatView.updateUnread(0);
    }
}
