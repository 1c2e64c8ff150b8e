/*
 * Logs infocard-report through EventAgent with the popup's context, then calls onReport on the
 * popup's listener if one is set; logging happens even when the listener is null.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

import com.tracking.event.EventAgent;

class ReportClickListener implements View.OnClickListener {
    final InfoCardPopup popup;

    ReportClickListener(InfoCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        EventAgent.onEvent(popup.context, "infocard-report");
        if (popup.listener != null) {
            popup.listener.onReport();
        }
    }
}
