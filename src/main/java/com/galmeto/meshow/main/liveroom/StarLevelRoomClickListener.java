/*
 * Handles taps in the star level list: a star whose playState is 0 opens the user's name card by
 * userId, and any other state enters the room if its room id is positive.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;

class StarLevelRoomClickListener implements RoomListAdapter2.OnRoomClickListener {
    final StarLevelActivity activity;

    StarLevelRoomClickListener(StarLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClick(RoomNode roomNode, int index) {
        if (roomNode == null)
            return;
        if (roomNode.playState == 0) {
            CommonUtils.openNameCard(activity, roomNode.userId, false, false);
        } else {
            // The room id is checked only for states other than 0, so a state-0 entry opens the
            // card even without a valid room.
            if (roomNode.roomId <= 0) {
                LogUtils2.warn(activity.TAG, "roomId is invalid");
                return;
            }
            CommonUtils.enterRoomFromInfo(activity, roomNode);
        }
    }
}
