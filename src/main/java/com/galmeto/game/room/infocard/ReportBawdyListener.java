/*
 * Bawdy-option click handler that reports type 1 to the report popup's listener when one is set.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class ReportBawdyListener implements View.OnClickListener {

    final ReportPopup owner;

    ReportBawdyListener(ReportPopup reportPopup) {
        owner = reportPopup;
    }

    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onReport(1);
    }
}
