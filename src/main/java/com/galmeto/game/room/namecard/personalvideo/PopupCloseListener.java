/*
 * Close callback that dismisses the panel's chatManager, doing nothing when the panel has none.
 */
package com.galmeto.game.room.namecard.personalvideo;

import com.galmeto.bangim.app.common.view.ClickCallback;

class PopupCloseListener implements ClickCallback {
    final PersonalVideoPanel owner;

    PopupCloseListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick() {
        if (owner.chatManager != null) {
            owner.chatManager.dismiss();
        }
    }
}
