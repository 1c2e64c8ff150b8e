/*
 * Handles the two actions of UserCardDynamicAdapter by writing the card's showMainList flag and
 * rebuilding its list adapter, then reporting the choice. A normal dynamic click sets the flag to
 * true and an image click sets it to false, and each reports its own event code.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Switches the card between its two dynamic lists
 */
class CardRelationListener implements UserCardDynamicAdapter.DynamicActionListener {
    final NameUserCard card;

    CardRelationListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onNormalDynamicClick() {
        card.showMainList = true;
        card.updateListAdapter();
        RemarkReporter.insertNormalPage(card,
                "130",
                "11517");
    }

    @Override
    public void onImageDynamicClick() {
        card.showMainList = false;
        card.updateListAdapter();
        RemarkReporter.insertNormalPage(card,
                "130",
                "11518");
    }
}
