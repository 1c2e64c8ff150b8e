/*
 * Dialog button handler that closes the dialog and then opens the room it was built with through
 * RoomSearch.openRoom.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.RoomNode;

class DeleteRoomDialogListener implements DialogInterface.OnClickListener {
    final RoomSearch search;
    final RoomNode room;
    
    DeleteRoomDialogListener (RoomSearch search, RoomNode room) {
        this.search = search;
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        search.openRoom(room);
    }
}
