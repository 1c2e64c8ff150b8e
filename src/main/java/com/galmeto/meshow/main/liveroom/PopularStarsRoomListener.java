/*
 * Enters a tapped room from the popular stars list, but only for a non-null node with a positive
 * room id; other taps are dropped without a log.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;

class PopularStarsRoomListener implements RoomListAdapter2.OnRoomClickListener {

    final PopularStarsAreaActivity activity;
    
    PopularStarsRoomListener (PopularStarsAreaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRoomClick(RoomNode roomNode, int index) {
        if (roomNode != null && roomNode.roomId > 0) {
            CommonUtils.enterRoomFromInfo(activity, roomNode);
        }
        
    }

}
