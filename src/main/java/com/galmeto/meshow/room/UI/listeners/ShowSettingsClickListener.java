/*
 * Click handler that calls onRoomExit for any click, whichever view fired it.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class ShowSettingsClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ShowSettingsClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRoomExit();
    }
}
