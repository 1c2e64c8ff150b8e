/*
 * Forwards a click to RoomPhotoPreView.onBack with the clicked view. initViews attaches it to the
 * left title button.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final RoomPhotoPreView owner;

    BackButtonListener(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onClick(View v) {
        owner.onBack(v);
    }
}
