/*
 * Handles taps on rows of the history list in ViewedActivity. A null node is ignored, and a node
 * with playState 0 opens that user's name card instead of a room. Any other node is acted on only
 * when its roomId is positive. It then sets enterFrom from fromActivity (values other than 0 or 1
 * leave enterFrom unchanged), enters the room and asks the adapter to bubble the node up.
 */
package com.galmeto.meshow.viewed;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;

class HistoryItemClickListener implements RoomListAdapter2.OnRoomClickListener {

    final ViewedActivity activity;

    HistoryItemClickListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClick(RoomNode roomNode, int fromWhere) {
        if (roomNode != null) {
            if (roomNode.playState == 0) {
                CommonUtils.openNameCard(activity, roomNode.userId, false, false);
            } else {
                if (roomNode.roomId > 0) {
                    if (activity.fromActivity == 0) {
                        roomNode.enterFrom = "kktv.Home.History";
                    } else if (activity.fromActivity == 1) {
                        roomNode.enterFrom = "kktv.My.History.More";
                    }
                    CommonUtils.enterRoomFromInfo(activity, roomNode);
                    activity.adapter.bubbleUp(roomNode);
                }
            }
        }
    }
}
