/*
 * Click handler that forwards every click to the panel's sendText(), ignoring which view was
 * clicked.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final ChatInputView panel;

    InputClickListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        this.panel.sendText();
    }
}
