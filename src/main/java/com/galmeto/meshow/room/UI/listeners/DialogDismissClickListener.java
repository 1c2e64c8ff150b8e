/*
 * Click handler that dismisses sunDialog. The dialog field must be set before any click arrives.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    DialogDismissClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sunDialog.dismiss();
    }
}
