/*
 * Runnable queued by DialogCancelListener that hides the soft keyboard for the dialog's edit field
 * and then for the panel's chat field, reaching both through that listener.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.kkcommon.util.CommonUtils;

class KeyboardRestoreTask implements Runnable {
    final DialogCancelListener dialogListener;

    KeyboardRestoreTask(DialogCancelListener dialogCancelListener) {
        this.dialogListener = dialogCancelListener;
    }

    @Override
    public void run() {
        CommonUtils.hideKeyboard(this.dialogListener.panel.context, this.dialogListener.editText);
        CommonUtils.hideKeyboard(this.dialogListener.panel.context, this.dialogListener.panel.chatEdit);
    }
}
