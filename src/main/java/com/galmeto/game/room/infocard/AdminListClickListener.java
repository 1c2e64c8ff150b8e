/*
 * Click handler that forwards to the popup listener's onShowAdminList, doing nothing when that
 * listener is null.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class AdminListClickListener implements View.OnClickListener {
    final InfoCardPopup popup;

    AdminListClickListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onShowAdminList();
        }
    }
}
