/*
 * Forwards a click on the publish text button to RoomPhotoPreView.onSend, which returns the post
 * to the caller.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

class SendButtonListener implements View.OnClickListener {
    final RoomPhotoPreView owner;

    SendButtonListener(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onClick(View v) {
        owner.onSend(v);
    }
}
