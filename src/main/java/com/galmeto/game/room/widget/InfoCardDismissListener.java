/*
 * Click listener that closes its member info dialog, whichever view it is attached to.
 */
package com.galmeto.game.room.widget;

import android.view.View;

class InfoCardDismissListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardDismissListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.dismiss();
    }
}
