/*
 * Requests a page of rooms and hands the listener one random room other than the current one.
 * requestRoom stores the current room id and submits the request. RoomListCallbackImpl filters the
 * reply into rooms and chooses the room to pass on.
 */
package com.galmeto.game.room.vr;

import com.galmeto.game.room.api.RoomEnterReq;
import com.galmeto.game.room.model.StreamModes;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;
import java.util.List;

public class RandomRoomFinder {

    final String tag = this.getClass().getSimpleName();

    /**
     * Refilled on every successful reply, and holds only the rooms that passed the filter.
     */
    List<RoomNode> rooms = new ArrayList<>();

    /**
     * Rooms with this id are filtered out of the reply.
     */
    long currentRoomId;

    RoomListCallback callback = new RoomListCallbackImpl(this);

    public void requestRoom( long currentRoomId )
    {
        this.currentRoomId = currentRoomId;
        // The request arguments 651, the API stream mode, 0 and 20 are passed as they stand; the
        // reply goes to callback.
        TaskManager.getInstance().submit(
                new RoomEnterReq( callback, 651,
                        StreamModes.StreamMode.API, 0, 20 ) );
    }

    ResultCallback listener;

    public void setListener( ResultCallback listener )
    {
        this.listener = listener;
    }

    public interface ResultCallback {
        void onRoomFound( RoomNode roomNode );
    }

    /**
     * Declared as an inner abstract class, so each implementation is tied to a RandomRoomFinder
     * instance; this is why RoomListCallbackImpl calls finder.super().
     */
    abstract class RoomListCallback implements TaskCallback< RoomListParser2 > {
    }
}
