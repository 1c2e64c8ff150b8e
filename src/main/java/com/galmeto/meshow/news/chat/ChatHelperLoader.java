/*
 * Runnable that sets the panel's chatInputSession to the EmoManager static instance obtained from
 * the panel's context.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.kkcommon.room.chat.EmoManager;

class ChatHelperLoader implements Runnable {
    final ChatInputView panel;

    ChatHelperLoader(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void run() {
        this.panel.chatInputSession = EmoManager.getStaticInstance(this.panel.context);
    }
}
