/*
 * Acts only on what 1, asking the input method service of the field's context to show the keyboard
 * for inputEdit.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Message 1: opens the soft keyboard on the input of the group card edit dialog once it shows.
 */
class SoftInputHandler extends Handler {
    final GroupCardEditDialog dialog;

    SoftInputHandler(GroupCardEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // If inputEdit is null the message is dropped, so the dialog's input view must be set
        // before the message runs.
        if (msg.what == 1 && dialog.inputEdit != null) {
            InputMethodManager imm = (InputMethodManager) dialog.inputEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT is a soft request that the system may decline, unlike SHOW_FORCED.
                imm.showSoftInput(dialog.inputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
