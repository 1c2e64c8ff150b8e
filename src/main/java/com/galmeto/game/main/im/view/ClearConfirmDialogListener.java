/*
 * Click handler for the confirm button of the clear-history dialog, which starts deletion of the
 * local messages.
 */
package com.galmeto.game.main.im.view;

import android.content.DialogInterface;

class ClearConfirmDialogListener implements DialogInterface.OnClickListener {
    final ClearHistoryConfirmCallback callback;

    ClearConfirmDialogListener(ClearHistoryConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Reaches the activity through callback → click listener. The chat view is cleared later,
        // by the deletion callback.
        callback.clickListener.activity.deleteLocalMessages();
    }
}
