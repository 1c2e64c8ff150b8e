/*
 * Holds a socket address; RoomPlayerListener.onUrlReady creates it to defer connecting, and
 * release connects the room's socket manager and then notifies the delegate.
 */
package com.galmeto.kkcommon.room;

class SocketUrlWaitCallback implements BaseKKRoom.Releasable {
    private final RoomPlayerListener outer;
    private final String socketUrl;

    SocketUrlWaitCallback(RoomPlayerListener outer, String socketUrl) {
        this.outer = outer;
        this.socketUrl = socketUrl;
    }

    @Override
    public void release() {
        outer.room.socketManager.connect(outer.room.roomId, outer.room.roomSource, socketUrl);
        outer.room.roomDelegate.onSocketUrlReady();
    }
}
