/*
 * Builds and shows a one-entry context menu on the card. The report item, drawn in a fixed color
 * and tagged with the report view id, passes control to ReportConfirmClickListener.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.tencent.tmgp.meshow.R;

/**
 * Report menu clicked
 */
class ReportMenuClickListener implements View.OnClickListener {
    final NameUserCard card;

    ReportMenuClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // A new menu is built on each click and handed to the confirm listener so that listener
        // can dismiss it.
        ContextMenuDialog menuAbc = new ContextMenuDialog(card);
        menuAbc.setStyle(1);

        menuAbc.addItem(R.string.kk_user_report_title,
                com.galmeto.bangim.R.color.kk_fe3824,
                new ReportConfirmClickListener(this, menuAbc),
                com.tencent.tmgp.meshow.R.id.report).show();
    }
}
