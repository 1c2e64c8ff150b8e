/*
 * Click handler for a dialog's positive button. It first lets the room fragment intercept the
 * click through checkAndRun, with a callback bound to this listener. If the click is not
 * intercepted, it reads positiveUrl from the params map and closes the dialog.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

class PositiveUrlClickListener implements View.OnClickListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;
    final Dialog dialog;
    final HashMap params;

    PositiveUrlClickListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity, Dialog dialog, HashMap params) {
        this.listener = listener;
        this.activity = activity;
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // A true result means the fragment handled the click, and the dialog stays open.
        if (!activity.checkAndRun(new PositiveUrlCallback(this))) {
            final String positiveUrl = (String) params.get("positiveUrl");
            dialog.dismiss();
        }
    }
}
