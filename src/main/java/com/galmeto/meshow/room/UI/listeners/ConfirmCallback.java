/*
 * Room callback that holds the confirm click listener and the dialog it was created for. It
 * declares no methods of its own.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class ConfirmCallback implements AbstractRoomFragment.RoomCallback {
    final ConfirmClickListener parent;
    final DialogInterface dialog;

    ConfirmCallback(ConfirmClickListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
}
