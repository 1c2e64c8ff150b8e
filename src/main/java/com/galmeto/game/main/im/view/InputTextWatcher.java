/*
 * Re-evaluates the send button after every edit. The button enables on the first character and
 * disables when the text is cleared, including by the reset after sending.
 */
package com.galmeto.game.main.im.view;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final BangImDetailView chatView;

    InputTextWatcher(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        chatView.updateSendButton();
    }
}
