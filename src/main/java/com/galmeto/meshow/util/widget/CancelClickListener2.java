/*
 * Click handler that closes the publish dialog's topic popup without changing the topic text or
 * the publish info.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    CancelClickListener2(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.topicPopup.dismiss();
    }
}
