/*
 * Holds a RedPacketParser. When run, it passes the parser's red packet to the wave controller's
 * showRedpktInfo.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.parser2.RedPacketParser;

class SetRoomInfoRunnable implements Runnable {
    final ChatRoom room;
    final RedPacketParser info;

    SetRoomInfoRunnable(ChatRoom chatRoom, RedPacketParser h) {
        room = chatRoom;
        info = h;
    }

    @Override
    public void run() {
        room.waveController.showRedpktInfo(info.getRedPacket());
    }
}
