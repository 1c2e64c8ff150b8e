/*
 * Click handler that opens the room audience through openRoomAudience for any click, whichever
 * view fired it.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class ClickRefreshListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ClickRefreshListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openRoomAudience();
    }
}
