/*
 * Click handler that tears down a room in a fixed order: it dismisses the dialog, asks the
 * fragment's presenter to exit the room, and then finishes the context if that context is an
 * Activity.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class DismissAndCloseClickListener implements View.OnClickListener {

    final Dialog dialog;
    final AbstractRoomFragment owner;
    final Context context;

    DismissAndCloseClickListener(Dialog dialog, AbstractRoomFragment owner, Context context) {
        this.dialog = dialog;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null owner or a null presenter only skips the exit call; the dialog still closes and
        // the Activity still finishes.
        if (owner != null && owner.getPresenter() != null) {
            owner.getPresenter().exitRoom();
        }
        if (context != null && context instanceof Activity)
            ((Activity) context).finish();
    }

}
