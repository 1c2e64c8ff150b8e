/*
 * On click, asks the card to retry its refresh through refreshRetry, then reports the click with
 * fixed code strings.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Refresh
 */
class NameCardRefreshClickListener implements View.OnClickListener {
    final NameUserCard card;

    NameCardRefreshClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.refreshRetry();
        RemarkReporter.insertNormalPage(card,
                "130",
                "98");
    }
}
