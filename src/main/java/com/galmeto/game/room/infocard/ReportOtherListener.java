/*
 * Other-option click handler that reports type 4 to the report popup's listener when one is set.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class ReportOtherListener implements View.OnClickListener {

    final ReportPopup owner;

    ReportOtherListener(ReportPopup reportPopup) {
        owner = reportPopup;
    }

    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onReport(4);
    }
}
