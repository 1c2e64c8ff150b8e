/*
 * Switches the chat send button between two modes as the input text changes. Any text turns it
 * into a fixed-size send button with the send click listener and shows the clear icon. Empty text
 * restores the wrap-content voice icon with the voice click listener and hides the clear icon. The
 * click listeners come from ChatInputView's fields, so clearing the edit after sending also
 * returns the button to voice mode.
 */
package com.galmeto.meshow.news.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class SendButtonWatcher implements TextWatcher {
    final ChatInputView chatInput;

    SendButtonWatcher(ChatInputView view) {
        super();
        chatInput = view;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {
    }

    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the layout params are rewritten each time. Margins and size
        // are given in dp and converted for the screen, for example 39 by 34 dp in send mode.
        if (s.length() > 0) {
            LayoutParams btnParam = (LayoutParams) chatInput.sendButton
                    .getLayoutParams();
            btnParam.leftMargin = CommonUtils.dpToPx(chatInput.context,
                    6);
            btnParam.rightMargin = CommonUtils.dpToPx(chatInput.context,
                    6);
            btnParam.width = CommonUtils.dpToPx(chatInput.context,
                    39);
            btnParam.height = CommonUtils.dpToPx(
                    chatInput.context, 34);
            chatInput.sendButton.setText(R.string.kk_group_send_str);
            chatInput.sendButton.setBackgroundResource(com.galmeto.bangim.R.drawable.kk_btn_a1_a_selector);
            chatInput.sendButton.setOnClickListener(chatInput.sendClickListener);
            chatInput.clearButton.setVisibility(View.VISIBLE);
            // The limit toast fires only when the length is exactly 3000.
            if (s.length() == 3000) {
                CommonUtils.showShortToastRes(chatInput.context,
                        R.string.kk_chat_edit_max_len);
            }
        } else {
            LayoutParams voiceParam = (LayoutParams) chatInput.sendButton
                    .getLayoutParams();
            voiceParam.leftMargin = CommonUtils.dpToPx(chatInput.context,
                    11);
            voiceParam.rightMargin = CommonUtils.dpToPx(chatInput.context,
                    11);
            voiceParam.width = LayoutParams.WRAP_CONTENT;
            voiceParam.height = LayoutParams.WRAP_CONTENT;
            chatInput.sendButton.setText("");
            chatInput.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);
            chatInput.sendButton.setOnClickListener(chatInput.voiceClickListener);
            chatInput.clearButton.setVisibility(View.GONE);
        }
    }
}
