/*
 * On click, reads the text from the given EditInputLayout and hands it to the panel's
 * pathCallback.onSend; when no callback is set, the text is silently dropped.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.widget.EditInputLayout;

class SendTextListener implements View.OnClickListener {
    final EditInputLayout inputLayout;
    final ChatInputView panel;

    SendTextListener(ChatInputView chatInputView, EditInputLayout editInputLayout) {
        this.panel = chatInputView;
        this.inputLayout = editInputLayout;
    }

    @Override
    public void onClick(View view) {
        String text = this.inputLayout.getText();
        if (this.panel.pathCallback != null) {
            this.panel.pathCallback.onSend(text);
        }
    }
}
