/*
 * Click listener that acts only when memberInfo is set.
 */
package com.galmeto.game.room.widget;

import android.view.View;

/**
 * Closes the info card and starts talking to the shown member.
 */
class InfoCardTalkListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardTalkListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(card.context, "infocard_talkto");
        if (card.memberInfo != null) {
            // The card closes before onViewDetails runs, and it still closes when no listener is
            // set.
            card.dismiss();
            if (card.listener != null) {
                card.listener.onViewDetails(card.memberInfo);
            }
        }
    }
}
