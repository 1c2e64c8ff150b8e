/*
 * Routes touches on the chat area to handleBackOrFocus, consuming the touch only when a panel was
 * closed or the keyboard was hidden.
 */
package com.galmeto.meshow.news.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatInputTouchListener implements View.OnTouchListener {
    final ChatInputView chatInput;

    ChatInputTouchListener(ChatInputView view) {
        super();
        chatInput = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return chatInput.handleBackOrFocus();
    }
}
