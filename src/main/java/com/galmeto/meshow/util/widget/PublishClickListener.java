/*
 * Click handler for the take-photo button; it opens the camera component through the publish
 * dialog.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PublishDialog dialog;

    PublishClickListener(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openCamera();
    }
}
