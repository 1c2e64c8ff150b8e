/*
 * On click, sets the card's resumeCode to 16, calls refreshCard with false, then reports the click
 * with fixed code strings.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Name User Card click listener
 */
class ShowHideClickListener implements View.OnClickListener {
    final NameUserCard card;

    ShowHideClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.resumeCode = 16;
        card.refreshCard(false);
        RemarkReporter.insertNormalPage(card,
                "130",
                "11511");
    }
}
