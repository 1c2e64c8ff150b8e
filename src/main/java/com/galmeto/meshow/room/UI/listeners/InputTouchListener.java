/*
 * Touch handler for the chat input box that sends guests to the login pop instead of letting them
 * type.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;

class InputTouchListener implements View.OnTouchListener {
    final BaseChatPanel owner;

    InputTouchListener(BaseChatPanel panel) {
        owner = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // In stealth mode, a guest's touch is consumed after focus is cleared and the keyboard
        // hidden, while any other user's touch returns false so the view handles it normally.
        if (owner.host != null && owner.host.isStealthMode()) {
            result = AppSettings.getInstance().isGuest();
            if (result) {
                owner.host.showLoginPop();
                owner.chatEdit.clearFocus();
                CommonUtils.hideKeyboard(owner.activity, owner.chatEdit);
            }
            return result;
        }

        // 游客不可点击
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AppSettings.getInstance().isGuest()) {
                owner.host.showLoginPop();
                owner.chatEdit.clearFocus();
                CommonUtils.hideKeyboard(owner.activity, owner.chatEdit);
            } else {
                owner.skipHide = true;
                if (owner.mucEmoLayout.isShown()) {
                    owner.hideEmoPanel(false);
                }
                CommonUtils.toggleKeyboard((Context) owner.activity);
                RemarkReporter.insertNormalPage(owner.activity, "2", "203");
            }
        }
        // Outside stealth mode every event is consumed, so only ACTION_UP triggers anything and
        // the edit text never receives the touch itself.
        return true;
    }
}
