/*
 * Passes keyboard changes on to the popup's comment view and closes the popup when the keyboard
 * hides after the popup was marked as shown.
 */
package com.galmeto.meshow.widget;

import com.galmeto.kkcommon.widget.KeyboardLayout;

class KeyboardLayoutListener implements KeyboardLayout.KeyboardListener {
    final AddCommentPopup dialog;

    KeyboardLayoutListener(AddCommentPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboardChanged(boolean shown) {
        dialog.commentView.onKeyboardChanged(shown);

        // pendingFocus is set by MarkShownRunnable, so a keyboard that hides before that runs does
        // not close the popup.
        if (!shown && dialog.pendingFocus) {
            dialog.dismiss();
        }
    }
}
