/*
 * Returning true consumes the editor action only for an Enter key event, so Enter does not reach
 * the field. Actions that arrive with a null event return false and pass through.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.KeyEvent;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
    final GroupCreate activity;

    EnterKeyListener(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        // 判断是否点击了回车键
        return arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
