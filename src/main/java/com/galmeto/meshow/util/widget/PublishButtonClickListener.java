package com.galmeto.meshow.util.widget;

import android.view.View;

/**
 * Publish dialog event listening.
 *
 */
class PublishButtonClickListener implements View.OnClickListener {

    final PublishDialog publishDialog;

    /**
     * Every click delegates to onVideoClick on the dialog.
     */
    PublishButtonClickListener(PublishDialog publishDialog) {
        super();
        this.publishDialog = publishDialog;
    }

    @Override
    public void onClick(View v) {
        publishDialog.onVideoClick();
    }
}
