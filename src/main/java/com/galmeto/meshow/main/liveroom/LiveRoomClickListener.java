/*
 * Opens a live room when a room cell is tapped in the live room activity's list, skipping null
 * nodes and room ids of zero or below.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;

import org.json.JSONException;
import org.json.JSONObject;

class LiveRoomClickListener implements RoomListAdapter2.OnRoomClickListener {
    
    final LiveRoomActivity activity;
    
    LiveRoomClickListener (LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClick(RoomNode roomNode, int index) {
        if (roomNode == null)
            return;

        if (roomNode.roomId <= 0) {
            LogUtils2.warn(activity.TAG, "roomId is invalid");
            return;
        }
        CommonUtils.enterRoomFromInfo(activity, roomNode);
        // After entering, a JSON object with the room id and the activity's partId is built; an
        // exception from put is only printed.
        JSONObject jo = new JSONObject();
        try {
            jo.put("roomId", roomNode.roomId);
            jo.put("partId", activity.partId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
