/*
 * Routes a tap on the panel's left button to the panel's close notification, which reaches a
 * listener only if one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
    final RankListPanel owner;

    PanelCloseListener(RankListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyClose();
    }
}
