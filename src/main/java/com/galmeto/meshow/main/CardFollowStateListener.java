/*
 * Handles the two actions of NameCardDynamicAdapter by writing the card's showMainList flag and
 * rebuilding its list adapter, then reporting the choice. onAddDynamic sets the flag to true and
 * onImageDynamicClick sets it to false, and each reports its own event code.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Switches the card between its two dynamic lists
 */
class CardFollowStateListener implements NameCardDynamicAdapter.DynamicActionListener {
    final NameUserCard card;

    CardFollowStateListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onAddDynamic() {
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
