/*
 * Ties the input box's focus to the soft keyboard and hint text. Gaining focus clears the hint and
 * requests the keyboard; losing focus restores the hint and hides the keyboard through the input's
 * window token.
 */
package com.galmeto.game.main.im.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.tmgp.meshow.R;

class InputFocusListener implements View.OnFocusChangeListener {
    final BangImDetailView chatView;
    final InputMethodManager inputMethodManager;

    InputFocusListener(BangImDetailView chatView, InputMethodManager inputMethodManager) {
        super();
        this.chatView = chatView;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The send button is made visible in both branches, so a focus change never hides it.
        if (hasFocus) {
            chatView.sendButton.setVisibility(View.VISIBLE);
            chatView.inputEdit.setHint("");
            //弹出软键盘
            inputMethodManager.showSoftInput(chatView.inputEdit, 2);
        } else {
            chatView.inputEdit.setHint(R.string.kk_bang_im_send_message_hint);
            chatView.sendButton.setVisibility(View.VISIBLE);
            //隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(chatView.inputEdit.getWindowToken(), 0);
        }

    }
}
