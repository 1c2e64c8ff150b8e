/*
 * Enables the send button whenever the edit box holds at least one character and disables it when
 * the box is empty. In both cases the button's tag is reset to the text-send string.
 */
package com.galmeto.kkplugin.room;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.kkplugin.R;

class SendButtonTextWatcher implements TextWatcher {
    final ChatInputPanel panel;

    SendButtonTextWatcher(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as text here. SendClickListener trims before sending, so an entry of
        // only spaces reaches sendText as an empty string and is dropped.
        if (s.length() > 0) {
            this.panel.sendBtn.setEnabled(true);
            this.panel.sendBtn.setTag(this.panel.chatRoom.getString(R.string.kk_room_send_text));
            return;
        }
        this.panel.sendBtn.setEnabled(false);
        this.panel.sendBtn.setTag(this.panel.chatRoom.getString(R.string.kk_room_send_text));
    }
}
