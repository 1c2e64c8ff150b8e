/*
 * Intercepts the backspace key for a chat edit text: on a delete key press it asks the edit text
 * to remove an emoticon, and it consumes the event only when that removal succeeds.
 */
package com.galmeto.kkcommon.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * 表情文字删除事件
 *
 */
class BackspaceKeyListener implements View.OnKeyListener {

    final KKChatEditText editText;

    BackspaceKeyListener(KKChatEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN && editText.deleteEmoText();
    }
}
