/*
 * Dialog button callback that, when clicked, opens the room's shop page for the current room id at
 * the position it was built with.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final RoomMessageHandler handler;
    final int position;

    ExitDialogListener(RoomMessageHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.room.openShopPage(handler.room.roomId, position);
    }
}
