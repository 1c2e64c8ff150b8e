/*
 * On click, removes pending handler messages with code 256 and dismisses the player popup. Each
 * step is skipped when its field is null.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class ClickRemoveMessageListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ClickRemoveMessageListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.handler != null) {
            activity.handler.removeMessages(256);
        }
        if (activity.player != null) {
            activity.player.dismiss();
        }
    }
}
