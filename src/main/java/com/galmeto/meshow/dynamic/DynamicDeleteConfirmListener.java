/*
 * Runs when the positive button of the delete confirmation dialog is pressed. It submits a
 * DynamicDeleteRequest through the shared TaskManager for the news shown on the detail screen,
 * identified by that news item's timestamp.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.kkcommon.callback.TaskManager;

class DynamicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DynamicDeleteMenuListener menuListener;
    DynamicDeleteConfirmListener(DynamicDeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().submit(new DynamicDeleteRequest(this, menuListener.detail, menuListener.detail.news.timestamp));
    }
}
