/*
 * Logs infocard-notalk through EventAgent with the popup's context, then calls onMute when a
 * listener is set; logging happens even when the listener is null.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

import com.tracking.event.EventAgent;

class MuteDialogListener implements View.OnClickListener {
    final InfoCardPopup popup;

    MuteDialogListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        EventAgent.onEvent(popup.context, "infocard-notalk");
        if (popup.listener != null) {
            popup.listener.onMute();
        }
    }
}
