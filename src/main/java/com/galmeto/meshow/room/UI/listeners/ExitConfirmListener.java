/*
 * Dialog button handler that closes the dialog first and then asks the presenter to leave the
 * room, for any button index.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ExitConfirmListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.getPresenter().exitRoom();
    }
}
