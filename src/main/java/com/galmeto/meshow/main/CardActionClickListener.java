/*
 * Opens the card editor on the owning NameUserCard, then reports the click through RemarkReporter
 * with fixed page and event code strings.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Name card action click listener
 */
class CardActionClickListener implements View.OnClickListener {
    final NameUserCard card;

    CardActionClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.openEditCard();
        RemarkReporter.insertNormalPage(card,
                "130",
                "11510");
    }
}
