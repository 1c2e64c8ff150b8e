/*
 * When run, hands the stored raw ArrayList to the room's rank panel as its admins.
 */
package com.galmeto.kkplugin.room;

import java.util.ArrayList;

class UpdateListRunnable implements Runnable {
    final ChatRoom room;
    final ArrayList list;

    UpdateListRunnable(ChatRoom chatRoom, ArrayList arrayList) {
        room = chatRoom;
        list = arrayList;
    }

    @Override
    public void run() {
        room.rankPanel.setAdmins(list);
    }
}
