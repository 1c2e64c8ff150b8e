/*
 * Click handler that dismisses the room fragment's current popup through its popup manager, the
 * same action CloseClickListener takes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class PanelCloseClickListener implements View.OnClickListener {
    final AbstractRoomFragment activity;

    PanelCloseClickListener(AbstractRoomFragment roomFragment) {
        activity = roomFragment;
    }

    @Override
    public void onClick(View v) {
        activity.popManager.dismiss();
    }
}
