package com.galmeto.game.room.widget;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Opens the name card of the member shown on the info card.
 */
class InfoCardProfileListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardProfileListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Without member info there is no user id to open, so the click is ignored.
        if (card.memberInfo != null) {
            CommonUtils.openNameCard(
                    card.context, card.memberInfo.getUserId(), true, false);
        }
    }
}
