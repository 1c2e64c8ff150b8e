/*
 * Clickable name span for a reward notice that, on tap, reports the owning notice's nickname, user
 * id and anonymous flag to its current listener, passing no member object.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

class RewardNameClickSpan extends ClickableNameSpan {

    final RewardNoticeMessage owner;

    RewardNameClickSpan(RewardNoticeMessage message) {
        owner = message;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (owner.listener != null) {
            // nickname may already have been replaced by the kk_you string for the current user,
            // so that string is what the listener receives.
            owner.listener.onNameClick(owner.nickname, owner.userId, owner.isAnonymous, null);
        }
    }
}
