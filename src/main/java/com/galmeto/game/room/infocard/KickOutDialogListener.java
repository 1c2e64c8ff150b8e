/*
 * Click handler with the same effect as KickOutClickListener: it calls onKickOut only when the
 * popup has a listener.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class KickOutDialogListener implements View.OnClickListener {
    final InfoCardPopup popup;

    KickOutDialogListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onKickOut();
        }
    }
}
