/*
 * Attack-option click handler that reports type 2 to the report popup's listener when one is set.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class ReportAttackListener implements View.OnClickListener {

    final ReportPopup owner;

    ReportAttackListener(ReportPopup reportPopup) {
        owner = reportPopup;
    }

    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onReport(2);
    }
}
