/*
 * Toggles the soft keyboard, using the context of the comment popup.
 */
package com.galmeto.meshow.widget;

import android.content.Context;

import com.galmeto.kkcommon.util.CommonUtils;

class ShowKeyboardRunnable implements Runnable {
    final AddCommentPopup dialog;

    ShowKeyboardRunnable(AddCommentPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommonUtils.toggleKeyboard(dialog.context);
    }
}
