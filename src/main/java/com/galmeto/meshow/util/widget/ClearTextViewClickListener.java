/*
 * Empties the publish dialog's topic input on click. The stored topic and the popup are left as
 * they are.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class ClearTextViewClickListener implements View.OnClickListener {

    ClearTextViewClickListener(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.topicInput.setText("");
    }
}
