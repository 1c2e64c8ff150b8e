/*
 * Submits one RoomEnterReq through TaskManager and filters its RoomListParser2 result in the
 * callback; the listener is read when the result arrives, so one set after load is still told.
 */
package com.galmeto.game.room.vr;

import com.galmeto.game.room.api.RoomEnterReq;
import com.galmeto.game.room.model.StreamModes;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

/**
 * Loads the VR room list (the same list RandomRoomFinder asks for) and hands the playing rooms
 * other than the given one to the load listener.
 */
public class RoomListLoader {

    private ILoadTaskListener loadListener;

    public interface ILoadTaskListener {
        void onLoadFinish(boolean isSuccess, ArrayList<RoomNode> data);
    }

    public void setLoadListener(ILoadTaskListener listener) {
        loadListener = listener;
    }

    public void load(final long currentRoomId) {
        TaskManager.getInstance().submit(new RoomEnterReq(new TaskCallback<RoomListParser2>() {
            @Override
            public void onResult(RoomListParser2 parser) {
                // With no listener the reply is dropped.
                if (loadListener == null) {
                    return;
                }
                ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
                // Failure still reaches the listener with an empty list; a zero code with a null
                // room list gives success with an empty list.
                boolean success = parser.getResultCode() == 0;
                if (success && parser.getRoomList() != null) {
                    for (RoomNode node : parser.getRoomList()) {
                        // Rooms with playState 0 are dropped, as is the room whose id equals
                        // currentRoomId.
                        if (node.playState != 0 && node.roomId != currentRoomId) {
                            rooms.add(node);
                        }
                    }
                }
                loadListener.onLoadFinish(success, rooms);
            }
        }, 651, StreamModes.StreamMode.API, 0, 20));
    }
}
