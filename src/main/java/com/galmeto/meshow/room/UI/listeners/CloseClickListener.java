/*
 * Click handler that closes whatever popup the room fragment's popup manager is showing. The
 * clicked view is ignored.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AbstractRoomFragment activity;

    CloseClickListener(AbstractRoomFragment abstractRoomFragment) {
        activity = abstractRoomFragment;
    }

    @Override
    public void onClick(View v) {
        activity.popManager.dismiss();
    }
}
