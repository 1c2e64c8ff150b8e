/*
 * Forwards every message delivered to this main-thread handler unchanged to the panel's
 * handleMessage, so the panel keeps all of the logic.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.os.Handler;
import android.os.Message;

/**
 * 聊天输入栏的主线程消息，交回 BaseChatPanel 处理。
 */
class ChatPanelHandler extends Handler {
    final BaseChatPanel panel;

    ChatPanelHandler(BaseChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        panel.handleMessage(msg);
    }
}
