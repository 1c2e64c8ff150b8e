/*
 * Processes the room list reply for RandomRoomFinder. On result code 0 it keeps rooms with a
 * non-zero playState, an id other than the current room's and roomSource 12. It then reports null
 * when none remain, or one of them picked at random. Any other result code reports nothing.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

class RoomListCallbackImpl extends RandomRoomFinder.RoomListCallback {
    final RandomRoomFinder finder;

    RoomListCallbackImpl( RandomRoomFinder finder )
    {
        // A qualified superclass call is required because RoomListCallback is an inner class of
        // RandomRoomFinder.
        finder.super();
        this.finder = finder;
    }

    @Override
    public void onResult(RoomListParser2 object) {
        int resultCode = object.getResultCode();
        if (resultCode == 0) {
            ArrayList<RoomNode> roomList = object.getRoomList();
            // Cleared so rooms from an earlier reply never mix in.
            finder.rooms.clear();
            for (int i = 0; i < roomList.size(); i++) {
                RoomNode node = roomList.get(i);
                if (node.playState != 0
                        && node.roomId != finder.currentRoomId
                        && node.roomSource == 12)
                    finder.rooms.add(node);
            }

            if (finder.rooms.size() == 0)
                finder.listener.onRoomFound(null);
            else {
                // 随机选择一个roomId
                if( finder.listener != null )
                {
                    // Math.random() is below 1, so the index stays in range; with 4 rooms, 0.99 *
                    // 4 = 3.96 truncates to 3.
                    finder.listener.onRoomFound(finder.rooms.get((int) (Math.random() * finder.rooms.size())));
                }
                LogUtils2.verbose(finder.tag, "availableList-->" + finder.rooms.size());
            }
        }
    }
}
