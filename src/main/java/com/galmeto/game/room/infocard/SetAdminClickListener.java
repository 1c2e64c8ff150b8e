/*
 * Click handler that reads the popup's isAdmin flag at click time: true calls onCancelAdmin, false
 * calls onSetAdmin, and nothing happens without a listener.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class SetAdminClickListener implements View.OnClickListener {
    final InfoCardPopup popup;

    SetAdminClickListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            if (popup.isAdmin) {
                popup.listener.onCancelAdmin();
            } else {
                popup.listener.onSetAdmin();
            }
        }
    }
}
