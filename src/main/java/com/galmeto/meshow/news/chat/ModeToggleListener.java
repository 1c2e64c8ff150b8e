/*
 * Toggles the chat panel between TXT and AUDIO input on click and writes the new mode into
 * panel.inputMode, so later clicks and other listeners see it. Each switch also swaps the send
 * button's background between two drawables, hides the soft keyboard and the emo view, and hides
 * the function view with the flag false. Any other mode only logs and leaves the panel unchanged.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

class ModeToggleListener implements View.OnClickListener {
    final ChatInputView panel;

    ModeToggleListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.verbose(ChatInputView.TAG, "switchToAudioListener onClick");
        switch (this.panel.inputMode) {
            // Each branch swaps which of the edit field and the record button is visible, using
            // INVISIBLE and VISIBLE, so the layout keeps its space.
            case TXT:
                this.panel.inputMode = ChatInputView.InputMode.AUDIO;
                // The send button's text is cleared in both modes, so only its background drawable
                // shows the current choice.
                this.panel.sendButton.setText("");
                this.panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_keyboard);
                this.panel.chatEdit.setVisibility(View.INVISIBLE);
                this.panel.recordButton.setVisibility(View.VISIBLE);
                CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
                this.panel.hideEmoView();
                this.panel.hideFunctionView(false);
                return;
            case AUDIO:
                this.panel.inputMode = ChatInputView.InputMode.TXT;
                this.panel.sendButton.setText("");
                this.panel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);
                this.panel.chatEdit.setVisibility(View.VISIBLE);
                this.panel.recordButton.setVisibility(View.INVISIBLE);
                CommonUtils.hideKeyboard(this.panel.context, this.panel.chatEdit);
                this.panel.hideEmoView();
                this.panel.hideFunctionView(false);
                return;
            default:
                return;
        }
    }
}
