/*
 * Click listener that toggles the follow state for the card's member through HttpManager.
 */
package com.galmeto.game.room.widget;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.api.HttpManager;

/**
 * Follows or unfollows the member shown on the info card.
 */
class InfoCardFollowListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardFollowListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(card.context, "infocard_follow");
        // A roomCallback that is set and returns false from handle closes the card and skips the
        // request; with no callback the request proceeds.
        if (card.roomCallback != null && !card.roomCallback.handle()) {
            card.dismiss();
            return;
        }
        if (card.memberInfo != null) {
            // The current follow state decides the request: following sends an unfollow, otherwise
            // a follow.
            if (GamePreferences.getInstance().isFollowing(card.memberInfo.getUserId())) {
                HttpManager.getInstance().requestUnfollow(card.memberInfo.getUserId());
            } else {
                HttpManager.getInstance().requestFollow(card.memberInfo.getUserId());
            }
        }
    }
}
