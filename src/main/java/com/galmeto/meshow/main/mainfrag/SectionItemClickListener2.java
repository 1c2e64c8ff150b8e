package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Room click handler for the section activity. A null room is ignored, and a room with playState 0
 * opens the host's name card. Any other room is entered with the retry count set to 14, and a
 * remark records the activity's cataId and the clicked position.
 */
class SectionItemClickListener2 implements RoomListAdapter2.OnRoomClickListener {
    final NewSectionActivity activity;

    SectionItemClickListener2(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClick(RoomNode room, int position) {
        if (room == null) {
            return;
        }

        if (room.playState == 0) {
            CommonUtils.openNameCard(activity, room.userId, false, false);
        } else {
            AppStorage.retryCount = 14;
            CommonUtils.enterRoomFromInfo(activity, room);
            RemarkReporter.insert2RoomRemark(activity, "900", "94", room.roomId, activity.cataId + "",
                    String.valueOf(position));
        }
    }
}
