/*
 * Dialog button handler that dismisses the dialog when one is passed and ignores a null dialog.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class OptionalDismissListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;

    OptionalDismissListener(AbstractRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
