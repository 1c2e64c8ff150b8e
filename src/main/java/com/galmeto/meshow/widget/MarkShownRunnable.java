/*
 * Marks the comment popup as shown by setting pendingFocus.
 */
package com.galmeto.meshow.widget;

class MarkShownRunnable implements Runnable {
    final AddCommentPopup dialog;

    MarkShownRunnable(AddCommentPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Once this is set, KeyboardLayoutListener closes the popup the next time the keyboard
        // hides.
        dialog.pendingFocus = true;
    }
}
