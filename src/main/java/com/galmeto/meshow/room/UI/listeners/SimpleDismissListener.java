/*
 * Dialog button handler that dismisses the clicked dialog and nothing else, while keeping a
 * reference to the room fragment.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class SimpleDismissListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;

    SimpleDismissListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
