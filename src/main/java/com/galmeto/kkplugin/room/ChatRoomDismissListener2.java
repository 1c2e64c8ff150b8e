/*
 * Click callback that dismisses the room's full-room panel when one exists; with a null panel the
 * click is ignored.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.bangim.app.common.view.ClickCallback;

class ChatRoomDismissListener2 implements ClickCallback {
    final ChatRoom room;

    ChatRoomDismissListener2(ChatRoom room2) {
        this.room = room2;
    }

    @Override
    public void onClick() {
        if (this.room.fullRoomPanel != null) {
            this.room.fullRoomPanel.dismiss();
        }
    }
}
