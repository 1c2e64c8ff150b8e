/*
 * Runnable that shows the mobile-network warning before going live and keeps the dialog in the
 * room's dialog field. The continue-live text is paired with StartLiveConfirmListener, which
 * fetches room data, and the end-live text with ContinueLiveListener, which ends the stream or
 * backs out.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class LiveNetworkWarningTask implements Runnable {
    final ChatRoom chatRoom;

    LiveNetworkWarningTask(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void run() {
        chatRoom.dialog = PluginUtil.showDialog(chatRoom, null,
                chatRoom.getResources().getString(R.string.kk_plugin_start_live_mobile_network),
                chatRoom.getResources().getString(R.string.kk_plugin_start_continue_live),
                new StartLiveConfirmListener(this),
                chatRoom.getResources().getString(R.string.kk_live_end),
                new ContinueLiveListener(this), false);
    }
}
