/*
 * Runnable posted to show a dialog. It closes any dialog the room already shows, then replaces
 * room.dialog with one holding room.errorMessage, read when it runs rather than when it was
 * posted.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.util.PluginUtil;

/**
 * Shows the recorded forced-exit message; its OK button leaves the room.
 */
class ForceExitRunnable implements Runnable {
    final ChatRoom room;

    ForceExitRunnable(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (room.dialog != null) {
            room.dialog.dismiss();
        }
        room.dialog = PluginUtil.showDialog(room, room.errorMessage);
    }
}
