/*
 * Routes focus changes of the chat input: gaining focus calls resetInput, and losing focus calls
 * onInputFocused on the chat view.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final BaseChatView chatView;

    FocusChangeListener(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            chatView.resetInput();
        } else {
            chatView.onInputFocused();
        }
    }
}
