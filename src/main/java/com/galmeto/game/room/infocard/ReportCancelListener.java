/*
 * Cancel-row click handler that calls onCancel on the report popup's listener when one is set.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

class ReportCancelListener implements View.OnClickListener {

    final ReportPopup owner;

    ReportCancelListener(ReportPopup reportPopup) {
        owner = reportPopup;
    }

    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onCancel();
    }
}
