/*
 * Replaces room.dialog with the not-connected prompt. Continue posts a reconnect request (message
 * 5, arg2 = 1), and end live stops a pushing stream or backs out of the room.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class ShowNotConnectedRunnable implements Runnable {
    final ChatRoom room;

    ShowNotConnectedRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.dialog = PluginUtil.showDialog(room, null, room.getResources().getString(R.string.kk_room_not_connected),
                room.getResources().getString(R.string.kk_plugin_start_continue_live), new ContinueLiveClickListener(this),
                room.getResources().getString(R.string.kk_live_end), new EndLiveClickListener(this), false);
    }
}
