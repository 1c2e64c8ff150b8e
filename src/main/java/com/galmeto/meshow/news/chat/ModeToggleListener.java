package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * Switches the chat input between typing and hold-to-record voice.
 */
class ModeToggleListener implements View.OnClickListener {
    final ChatInputView panel;

    ModeToggleListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.verbose(ChatInputView.TAG, "switchToAudioListener onClick");
        switch (this.panel.inputMode) {
            // Each branch swaps which of the edit field and the record button is visible, using 4
            // (INVISIBLE) and 0 (VISIBLE), so the layout keeps its space.
            case TXT:
                this.panel.inputMode = ChatInputView.InputMode.AUDIO;
                // The button shows an icon only; its text is cleared in both modes.
                this.panel.sendButton.setText("");
                this.panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_keyboard);
                this.panel.chatEdit.setVisibility(4);
                this.panel.recordButton.setVisibility(0);
                // Both modes close the keyboard, emoji panel and function panel, so the switch
                // always starts from a collapsed input.
                CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
                this.panel.hideEmoView();
                this.panel.hideFunctionView(false);
                return;
            case AUDIO:
                this.panel.inputMode = ChatInputView.InputMode.TXT;
                this.panel.sendButton.setText("");
                this.panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);
                this.panel.chatEdit.setVisibility(0);
                this.panel.recordButton.setVisibility(4);
                CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
                this.panel.hideEmoView();
                this.panel.hideFunctionView(false);
                return;
            default:
                return;
        }
    }
}
