/*
 * Dialog button handler that finishes the fragment's room when getRoom() returns an Activity, with
 * the same body as CloseActivityClickListener. With no room present, the click does nothing here.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final AbstractRoomFragment owner;

    FinishActivityClickListener(AbstractRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.getRoom() != null && owner.getRoom() instanceof Activity)
            owner.getRoom().finish();
    }
}
