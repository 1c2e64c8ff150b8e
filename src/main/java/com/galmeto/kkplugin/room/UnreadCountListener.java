/*
 * Shows unread state on the room's IM badge. A positive attenUnread shows that number and hides
 * the dot; failing that, a positive sysUnread shows only the dot; otherwise both are hidden. For
 * example, (0, 5) shows the dot and (3, 5) shows 3.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import com.galmeto.game.main.im.presenter.ConversationListPresenter;

class UnreadCountListener implements ConversationListPresenter.UnreadCountListener {
    final ChatRoom room;

    UnreadCountListener(ChatRoom room2) {
        this.room = room2;
    }

    @Override
    public void onCountChanged(int attenUnread, int sysUnread) {
        if (attenUnread > 0) {
            this.room.imNumber.setVisibility(View.VISIBLE);
            this.room.imNumber.setText(String.valueOf(attenUnread));
            this.room.imPoint.setVisibility(View.GONE);
        } else if (sysUnread > 0) {
            this.room.imNumber.setVisibility(View.GONE);
            this.room.imPoint.setVisibility(View.VISIBLE);
        } else {
            this.room.imNumber.setVisibility(View.GONE);
            this.room.imPoint.setVisibility(View.GONE);
        }
    }
}
