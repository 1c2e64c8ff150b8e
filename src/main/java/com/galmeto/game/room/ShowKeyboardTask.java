/*
 * Runs 150 ms after getView to bring up the soft keyboard. It uses toggleSoftInput, which flips
 * the current state, so an already visible keyboard would be hidden.
 */
package com.galmeto.game.room;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final ChatInputPopup popup;

    ShowKeyboardTask(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mgr)
            mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
