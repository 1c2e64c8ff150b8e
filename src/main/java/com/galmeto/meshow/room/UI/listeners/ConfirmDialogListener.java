/*
 * Dialog button handler bound to one chat message at construction. Confirming dismisses the dialog
 * and sends that text through the presenter.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;
    /**
     * Text captured when the dialog is built and sent unchanged on confirm.
     */
    final /* synthetic */ String message;

    ConfirmDialogListener(AbstractRoomFragment activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.presenter.sendMessage(message);
    }

}
