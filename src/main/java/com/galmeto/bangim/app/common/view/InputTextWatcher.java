/*
 * Watches the chat input. The send button is enabled while text is present, and the text is capped
 * once chatView.byteLength counts more than 240 bytes.
 */
package com.galmeto.bangim.app.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.kkcommon.util.LogUtils2;

class InputTextWatcher implements TextWatcher {
    final BaseChatView chatView;

    InputTextWatcher(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        LogUtils2.d(chatView.TAG, "after text chang len = " + editable.length());
        if (editable.length() > 0) {
            chatView.sendButton.setEnabled(true);
            int byteCount = chatView.byteLength(editable.toString());
            // Over the cap, the text is replaced with the result of truncateBytes. That setText
            // fires this watcher again with the shorter text.
            if (byteCount > 240) {
                chatView.inputEdit.setText(chatView.truncateBytes(editable.toString()));
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                chatView.inputEdit.setSelection(chatView.inputEdit.getText().length());
            }
        } else {
            chatView.sendButton.setEnabled(false);
        }
        chatView.updateSendButton();
    }
}
