package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * Empties the chat field and hides the clear button.
 */
class ClearTextListener implements View.OnClickListener {
    final ChatInputView panel;

    ClearTextListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        this.panel.chatEdit.setText("");
        this.panel.clearButton.setVisibility(View.GONE);
    }
}
