/*
 * Routes a click on the send button to the panel's send method; the clicked view itself is never
 * looked at.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

/**
 * 聊天输入栏的发送按钮。
 */
class ChatSendClickListener implements View.OnClickListener {
    final BaseChatPanel panel;

    ChatSendClickListener(BaseChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.send();
    }
}
