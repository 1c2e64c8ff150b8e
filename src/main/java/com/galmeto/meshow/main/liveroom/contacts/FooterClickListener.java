/*
 * A click handler that only dismisses the card's current popup through popupHelper.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final GroupCard card;

    FooterClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.popupHelper.dismiss();
    }
}
