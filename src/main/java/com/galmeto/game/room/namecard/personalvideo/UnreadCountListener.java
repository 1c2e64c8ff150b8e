/*
 * Drives the panel's message badge from the unread and dot counts, with unread taking precedence.
 * A positive unread count shows the number and hides the dot; above 99 it shows "...", so 120
 * displays "...". Otherwise a positive dot count shows only the dot. When both are zero, both
 * views are hidden.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

import com.galmeto.game.main.im.presenter.ConversationListPresenter;

class UnreadCountListener implements ConversationListPresenter.UnreadCountListener {
    final PersonalVideoPanel owner;

    UnreadCountListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onCountChanged(int unreadCount, int dotCount) {
        if (unreadCount > 0) {
            owner.imNumber.setVisibility(View.VISIBLE);
            String str = (unreadCount > 99 ? "..." : String.valueOf(unreadCount));
            owner.imNumber.setText(str);
            owner.imPoint.setVisibility(View.GONE);
        } else if (dotCount > 0) {
            owner.imNumber.setVisibility(View.GONE);
            owner.imPoint.setVisibility(View.VISIBLE);
        } else {
            owner.imNumber.setVisibility(View.GONE);
            owner.imPoint.setVisibility(View.GONE);
        }
    }
}
