/*
 * Spots a double tap from two click times stored on the card. On a double tap it moves the list to
 * the top and clears the saved scroll positions.
 */
package com.galmeto.meshow.main;

import android.view.View;

/**
 * Double tap to go to the top
 */
class DoubleTapScrollListener implements View.OnClickListener {
    final NameUserCard card;

    DoubleTapScrollListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {

        // double tap to top
        card.mainStamp = card.otherStamp;
        card.otherStamp = System.currentTimeMillis();
        // Clicks at 1000 and 1250 ms differ by 250, which is under 300, so they count as a double
        // tap.
        if (card.otherStamp - card.mainStamp < 300) {
            // Clearing both stamps makes a third quick tap start a new pair instead of firing
            // again.
            card.otherStamp = 0;
            card.mainStamp = 0;
            if (card.listView != null) {
                card.listView.setSelection(0);

                card.mainPosition = 0;
                card.otherOffset = 0;
                card.mainOffset = 0;
                card.otherPosition = 0;
            }
        }
    }
}
