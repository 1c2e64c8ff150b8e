/*
 * When the socket connects, it marks the room connected and stores the milliseconds since
 * lastEnterTime in elapsedTime before reporting room stats, so the report sees both.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.socket.SocketClient;

class RoomLoadCompleteListener implements SocketClient.ConnectListener {
    private final BaseKKRoom room;

    RoomLoadCompleteListener(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onConnected() {
        room.socketConnected = true;
        room.elapsedTime = System.currentTimeMillis() - room.lastEnterTime;
        room.reportRoomStat();
    }
}
