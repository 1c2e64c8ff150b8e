/*
 * Click handler for the cancel button of the clear-history confirmation dialog.
 */
package com.galmeto.game.main.im.view;

import android.content.DialogInterface;

class ClearCancelDialogListener implements DialogInterface.OnClickListener {
    final ClearHistoryConfirmCallback callback;

    ClearCancelDialogListener(ClearHistoryConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
