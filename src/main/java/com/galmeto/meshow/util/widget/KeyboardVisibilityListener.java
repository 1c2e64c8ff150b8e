/*
 * Closes the topic popup when the soft keyboard hides, but only while the dialog's popupDismissed
 * flag is set. Showing the keyboard changes nothing.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.kkcommon.widget.KeyboardLayout;

class KeyboardVisibilityListener implements KeyboardLayout.KeyboardListener {

    KeyboardVisibilityListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onKeyboardStateChanged(boolean visible) {
        if (!visible && dialog.popupDismissed) {
            dialog.topicPopup.dismiss();
        }
    }
}
