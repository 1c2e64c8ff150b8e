/*
 * Forwards a tap on the panel's close button to AdminListPanel.notifyClose, which only reports the
 * panel as hidden.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class AdminCloseClickListener implements View.OnClickListener {
    final AdminListPanel owner;

    AdminCloseClickListener(AdminListPanel behavior) {
        this.owner = behavior;
    }

    @Override
    public void onClick(View v) {
        owner.notifyClose();
    }
}
