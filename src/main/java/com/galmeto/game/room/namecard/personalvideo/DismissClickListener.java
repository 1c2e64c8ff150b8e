/*
 * Cancel action of the share popup: it dismisses the panel's chatManager, reached through the
 * ShareClickListener that created it.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShareClickListener owner;

    DismissClickListener(ShareClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.chatManager.dismiss();
    }
}
