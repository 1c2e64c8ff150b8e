/*
 * Click handler the dialog sets on its root view during the first step; a tap runs the cancel
 * flow.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PublishDialog dialog;

    CancelClickListener(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelPublish();
    }
}
