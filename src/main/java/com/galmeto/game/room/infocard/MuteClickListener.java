/*
 * Logs the infocard-notalk event through EventAgent with the popup's context, then calls onMute if
 * the popup has a listener; the event is logged even without one.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

import com.tracking.event.EventAgent;

class MuteClickListener implements View.OnClickListener {
    final InfoCardPopup popup;

    MuteClickListener(InfoCardPopup popup) {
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
