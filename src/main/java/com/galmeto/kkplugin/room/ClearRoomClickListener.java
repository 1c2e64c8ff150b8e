/*
 * Dialog button handler that dismisses the dialog and clears the room's errorDialog reference. It
 * then sends message 258, which makes RoomHandler reconnect the socket or report that there is no
 * network.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class ClearRoomClickListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    ClearRoomClickListener(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.errorDialog = null;
        room.handler.sendEmptyMessage(258);
    }
}
