/*
 * On click, hides the soft keyboard for the chat field and hides the emo view, then shows the
 * function view with the flag set to true.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class KeyboardShowListener implements View.OnClickListener {
    final ChatInputView panel;

    KeyboardShowListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
        this.panel.hideEmoView();
        this.panel.showFunctionView(true);
    }
}
