/*
 * Opens a tapped room from the home list. A room whose playState is 0 opens the user's name card.
 * Any other state enters the room and reports the entry with the room id, VIP level and fan count.
 * Null rooms are ignored.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class SectionItemClickListener implements RoomListAdapter2.OnRoomClickListener {
    final HomeListFragment home;
    final Context context;

    SectionItemClickListener(HomeListFragment home, Context context) {
        this.home = home;
        this.context = context;
    }

    @Override
    public void onRoomClick(RoomNode room, int position) {
        if (room != null) {
            if (room.playState == 0)
            {
                CommonUtils.openNameCard(context, room.userId, false, false);
            } else {
                AppStorage.retryCount = 14;
                CommonUtils.enterRoomFromInfo(context, room);
                RemarkReporter.insert2RoomRemark(
                        context, "43", "4108", room.roomId, String.valueOf(room.vipLevel),
                        String.valueOf(room.fansCount));
            }
        }
    }
}
