/*
 * When a popup closes, this makes the room's chat bar visible again if the bar exists and is
 * currently INVISIBLE or GONE.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ChatRoom room;

    PopupDismissListener(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void onDismiss() {
        if (room.chatBarLayout != null && !(room.chatBarLayout.getVisibility() == View.VISIBLE)) {
            room.chatBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
