/*
 * Click handler that forwards each click to the publish dialog's cancelPublish method and does
 * nothing else.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class ProcessClickListener implements View.OnClickListener {

    ProcessClickListener(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancelPublish();
    }
}
