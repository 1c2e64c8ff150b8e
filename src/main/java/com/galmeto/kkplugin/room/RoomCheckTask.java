/*
 * Runnable that blocks its thread for one second, then shows the living tip if the app is no
 * longer in the foreground. An interrupt during the wait skips the check.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.util.PluginUtil;

class RoomCheckTask implements Runnable {
    final ChatRoom chatRoom;

    RoomCheckTask(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            if (!PluginUtil.isAppForeground(chatRoom)) {
                chatRoom.showLivingTip();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
