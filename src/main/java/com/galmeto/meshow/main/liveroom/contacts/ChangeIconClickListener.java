/*
 * A click handler that forwards a tap to the card's onChangeGroupIcon method and holds no state of
 * its own.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ChangeIconClickListener implements View.OnClickListener {
    final GroupCard card;

    ChangeIconClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.onChangeGroupIcon();
    }
}
