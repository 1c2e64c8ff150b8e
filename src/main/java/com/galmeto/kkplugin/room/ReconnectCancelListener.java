/*
 * Button handler for the error dialog from ReconnectDialogRunnable. It hides the loading indicator
 * and finishes the room, with no further reconnect.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class ReconnectCancelListener implements DialogInterface.OnClickListener {
    final ReconnectDialogRunnable owner;

    ReconnectCancelListener(ReconnectDialogRunnable r) {
        owner = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.room.hideLoading(false);
        owner.room.finish();
    }
}
