/*
 * On click, makes the clicked view focusable, gives it focus, then opens the publish dialog's
 * topic popup.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class FocusClickListener implements View.OnClickListener {

    FocusClickListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        v.setFocusable(true);
        v.requestFocus();
        dialog.showTopicPopup();
    }
}
