/*
 * Click listener that reports memberId to the card listener when one is set, then always closes
 * the card.
 */
package com.galmeto.game.room.widget;

import android.view.View;

class InfoCardItemListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardItemListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (card.listener != null) {
            card.listener.onIncomeChanged(card.memberId);
        }
        card.dismiss();
    }
}
