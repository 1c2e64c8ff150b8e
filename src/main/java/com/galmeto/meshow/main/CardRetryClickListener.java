/*
 * On click, opens the card editor on the owning NameUserCard, then reports the click with its own
 * event code.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Opens the card editor
 */
class CardRetryClickListener implements View.OnClickListener {
    final NameUserCard card;

    CardRetryClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.openEditCard();
        RemarkReporter.insertNormalPage(card,
                "130",
                "11502");
    }
}
