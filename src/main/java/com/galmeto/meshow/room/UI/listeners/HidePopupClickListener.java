/*
 * Click handler that dismisses the player popup. It does nothing when the player is null or not
 * showing.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class HidePopupClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    HidePopupClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player != null && activity.player.isShowing()) {
            activity.player.dismiss();
        }
    }
}
