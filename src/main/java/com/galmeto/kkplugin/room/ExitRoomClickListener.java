/*
 * Dialog button handler that dismisses the dialog, drops the room's errorDialog reference, and
 * then finishes the room activity.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class ExitRoomClickListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    ExitRoomClickListener(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.errorDialog = null;
        room.finish();
    }
}
