/*
 * Click handler that calls the popup listener's onKickOut, skipped when that listener is null.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class KickOutClickListener implements View.OnClickListener {
    final InfoCardPopup popup;

    KickOutClickListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onKickOut();
        }
    }
}
