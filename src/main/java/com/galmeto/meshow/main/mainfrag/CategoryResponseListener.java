/*
 * Pending request that handles a category room-list response. On success it may publish the
 * playing rooms, stamps the activity's entry source on each room and binds the rooms to the
 * adapter; on failure it logs. In both cases it reports the outcome and clears dataLoaded.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.game.room.bang.vert.RoomNodeManager;

import java.util.ArrayList;

class CategoryResponseListener extends NewSectionActivity.PendingRequest {
    final NewSectionActivity activity;

    CategoryResponseListener(NewSectionActivity activity) {
        // The superclass is an inner class of NewSectionActivity, so it needs the enclosing
        // instance passed through this qualified super call.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(RoomListParser2 result) {
        int nRet = result.getResultCode();
        if (nRet == 0) {
            ArrayList<RoomNode> roomNodes = result.getRoomList();
            // start and count come from the pending request. Only for this one combination is
            // RoomNodeManager given the list, filtered to rooms whose playState is above 0.
            if (count == 0 && start == 438) {
                RoomNodeManager.getInstance().setRooms(filterPlaying(roomNodes));
            }
            // A null or empty enterFrom leaves each room's own value unchanged.
            if(!(activity.enterFrom == null || activity.enterFrom.length() <= 0))
            {
                for (int i = 0; i < roomNodes.size(); i++) {
                    roomNodes.get(i).enterFrom = activity.enterFrom;
                }
            }
            activity.adapter.bindData(roomNodes, result.getRoomTotal(), activity.dataLoaded);
            activity.onLoadSuccess();
        } else {
            LogUtils2.error(NewSectionActivity.TAG, "get requestCataData failed cataId = " + start + ",isRefresh = "
                    + activity.dataLoaded);
            activity.onLoadFailed();
        }

        if (callback != null) {
            callback.onLoadComplete(nRet == 0);
        }

        activity.dataLoaded = false;
    }

    private ArrayList<RoomNode> filterPlaying(ArrayList<RoomNode> roomNodes) {
        ArrayList<RoomNode> newRoomNodes = new ArrayList<RoomNode>();
        for (RoomNode roomNode : roomNodes) {
            if (roomNode.playState > 0) {
                newRoomNodes.add(roomNode);
            }
        }
        return newRoomNodes;
    }
}
