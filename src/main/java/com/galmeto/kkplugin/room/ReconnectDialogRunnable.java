/*
 * Replaces any open room dialog with one showing room.errorMessage. Its listener,
 * ReconnectCancelListener, hides loading and closes the room.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.util.PluginUtil;

class ReconnectDialogRunnable implements Runnable {
    final ChatRoom room;

    ReconnectDialogRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        if (room.dialog != null)
            room.dialog.dismiss();
        room.dialog = PluginUtil.showDialog(room, room.errorMessage, new ReconnectCancelListener(this), false);
    }
}
