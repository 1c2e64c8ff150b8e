/*
 * On click, hides the keyboard and the function view, then toggles the emo view depending on
 * whether it is currently shown.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ToolbarToggleListener implements View.OnClickListener {
    final ChatInputView panel;

    ToolbarToggleListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
        // hideFunctionView is called with true here, while ModeToggleListener and
        // PanelTouchListener pass false.
        this.panel.hideFunctionView(true);
        if (this.panel.emoLayout.isShown()) {
            this.panel.hideEmoView();
        } else {
            this.panel.showEmoView();
        }
        // leave voice mode so the text input is visible again
        if (this.panel.inputMode == ChatInputView.InputMode.AUDIO) {
            this.panel.voiceClickListener.onClick(null);
        }
    }
}
