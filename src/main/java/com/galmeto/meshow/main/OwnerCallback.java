/*
 * Callback that, when onDone fires, starts the chat room plugin using the context of the
 * carousel's play panel.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.room.util.RoomUtils;

class OwnerCallback implements ApplyLiveManager.ApplyCallback {
    final CasualPlayPanel.CasualCarousel owner;

    OwnerCallback(CasualPlayPanel.CasualCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        RoomUtils.startChatRoomPlugin(owner.playPanel.context);
    }
}
