/*
 * Handles the related-rooms result for HomeDataManager. On code 0 it tops up a short list from the
 * parser's recommended rooms, passes the list and a total to the view, then resets the load state.
 * On failure it logs the code, sends a zero total with null, and notifies the load counter.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RecommendRoomParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;

class RelativeRoomsCallback implements TaskCallback<RecommendRoomParser> {
    final HomeDataManager owner;

    RelativeRoomsCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RecommendRoomParser parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            ArrayList<RoomNode> rooms = parser.getRoomList();
            // The server total is passed unchanged unless the top-up below adds rooms.
            int total = parser.getRoomTotal();

            // A null room list skips the view call, but the load state is still reset.
            if (owner.view != null && rooms != null) {
                // fill up to 4 rooms with recommended ones
                if (rooms.size() < 4) {
                    ArrayList<RoomNode> recommendRooms = parser.getRecommendRooms();
                    if (recommendRooms != null && recommendRooms.size() > 0) {
                        Iterator<RoomNode> it = recommendRooms.iterator();
                        while (it.hasNext()) {
                            // Recommended rooms are appended to the parser's own list object.
                            rooms.add(it.next());
                            // Checked after each add, so the list stops at exactly 4; for example,
                            // 1 own room plus 5 recommended gives 4 rooms, with 3 added.
                            if (rooms.size() >= 4) {
                                break;
                            }
                        }
                        // The total becomes the list size; for example, 2 own rooms plus 1
                        // recommended gives total 3 in place of the server count.
                        total = rooms.size();
                    }
                }
                owner.view.onRelativeRooms(total, rooms);
            }
            owner.resetLoad();
        } else {
            LogUtils2.error(HomeDataManager.TAG, "GetUserRelativeRoomsReq failed rc = " + rc);
            if (owner.view != null) {
                owner.view.onRelativeRooms(0, null);
            }
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
