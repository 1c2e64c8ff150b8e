/*
 * Dialog button handler that dismisses the dialog and then hides the chat tabs. It ignores the
 * which index.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class CloseConfirmListener implements DialogInterface.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    CloseConfirmListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.hideChatTabs();
    }

}
