/*
 * Click handler for leaving a room through the shop. It dismisses the dialog, opens the shop page
 * for the stored room id, tells the fragment's presenter to exit the room, and finishes the
 * Activity. The steps run in that order, so the shop page is started from the Activity before that
 * Activity finishes.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class ExitRoomClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;
    final long    roomId;
    final AbstractRoomFragment activity;

    ExitRoomClickListener(Dialog dialog, Context context, long roomId, AbstractRoomFragment activity) {
        this.dialog = dialog;
        this.context = context;
        this.roomId = roomId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The shop page opens only when the context is an Activity.
        if (context instanceof Activity)
            RoomUtils.openShopPage((Activity) context, roomId, 0);
        // The field named activity holds a fragment. A null fragment or a null presenter only
        // skips the exit call; the Activity still finishes below.
        if (activity != null && activity.getPresenter() != null) {
            activity.getPresenter().exitRoom();
        }
        if (context != null && context instanceof Activity)
            ((Activity) context).finish();
    }

}
