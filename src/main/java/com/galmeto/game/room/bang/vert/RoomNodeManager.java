/*
 * Keeps a single shared list of room nodes and navigates it by user id. setRooms replaces the
 * list, getRoom finds one node, and getPreRoom and getNextRoom step one place back or forward with
 * wrap-around. Every public method synchronizes on the one instance.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public class RoomNodeManager {
    private final String TAG = RoomNodeManager.class.getSimpleName();
    private static RoomNodeManager instance;
    private ArrayList<RoomNode> rooms = new ArrayList<>();

    private RoomNodeManager() {}

    public static RoomNodeManager getInstance() {
        if (instance == null) {
            instance = new RoomNodeManager();
        }
        return instance;
    }

    public synchronized RoomNode getRoom(long userId) {
        // The lookup goes through indexOf, and so through RoomNode.equals, using a probe that
        // carries only the userId.
        RoomNode node = new RoomNode();
        node.userId = userId;
        int index = rooms.indexOf(node);
        return (index >= 0 ? rooms.get(index) : null);
    }

    public synchronized RoomNode getPreRoom(long userId) {
        RoomNode preRoom = null;
        RoomNode node = new RoomNode();
        node.userId = userId;
        int index_o = rooms.indexOf(node);
        int count = rooms.size();

        boolean circled = false;

        // With one room or none the result is null. For three rooms with the user at index 0, the
        // step wraps to 2; a user not in the list gives index -1, which also lands on the last
        // room.
        if (count > 1) {

            int index = index_o;
            do {
                if (--index < 0) {
                    index = count - 1;
                }

                // isAvailable always returns true, so the loop ends after its first step; circled
                // would otherwise stop it after a full lap.
                if (index == index_o) {
                    circled = true;
                }

                LogUtils2.verbose(TAG, "getPreRoomNode " + index + " , circled = " + circled);
                preRoom = getRoomAt(index);
            } while (!isAvailable(preRoom) && !circled);
        }

        return preRoom;
    }

    public synchronized RoomNode getNextRoom(long userId) {
        RoomNode nextRoom = null;
        RoomNode node = new RoomNode();
        node.userId = userId;
        int index_o = rooms.indexOf(node);
        int count = rooms.size();

        boolean circled = false;

        if (count > 1) {

            int index = index_o;
            do {
                // The forward step wraps to 0, so an unknown user at index -1 gets the first room.
                if (++index >= count) {
                    index = 0;
                }

                if (index == index_o) {
                    circled = true;
                }

                nextRoom = getRoomAt(index);
                LogUtils2.verbose(TAG, "getNextRoomNode " + index + " , circled = " + circled);
            } while (!isAvailable(nextRoom) && !circled);
        }

        return nextRoom;
    }

    private boolean isAvailable(RoomNode preRoom) {
        return true;
    }

    private synchronized RoomNode getRoomAt(int index) {
        RoomNode room = null;
        if (index >= 0 && index < rooms.size()) {
            room = rooms.get(index);
        }

        return room;
    }

    public synchronized void setRooms(ArrayList<RoomNode> rooms) {
        // A null argument leaves the current list unchanged; otherwise the elements are copied
        // into this object's own list.
        if (rooms != null) {
            this.rooms.clear();
            this.rooms.addAll(rooms);
        }
    }
}
