/*
 * Text watcher that gates the air ticket dialog's confirm button on the anchor id field; the
 * button starts disabled, and each edit enables it only while the trimmed text is not empty.
 */
package com.galmeto.meshow.news.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Anchor id field of the air ticket dialog: the confirm button works only while an id is typed.
 */
class AirTicketInputWatcher implements TextWatcher {
    final ChatInputView view;
    final Button confirmButton;

    AirTicketInputWatcher(ChatInputView view, Button confirmButton) {
        this.view = view;
        this.confirmButton = confirmButton;
        confirmButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, a field holding only spaces, such as "  ", keeps the button
        // disabled.
        confirmButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
