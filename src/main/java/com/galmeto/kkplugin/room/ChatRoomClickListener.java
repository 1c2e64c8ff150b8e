/*
 * View click handler that only opens the room's popup manager; the clicked view is ignored.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ChatRoomClickListener implements View.OnClickListener {
    ChatRoomClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    final ChatRoom chatRoom;

    @Override
    public void onClick(View view) {
        chatRoom.popupManager.show();
    }
}
