/*
 * Handles a tap on a room cell in the channel list. An offline room (playState 0) opens the user's
 * name card instead of entering. A live room sets the shared retry count, enters the room and
 * records a report.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ChannelItemClickListener implements RoomListAdapter2.OnRoomClickListener {

    final ChannelListView fragment;

    ChannelItemClickListener(ChannelListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomClick(RoomNode node, int position) {
        if (node != null) {
            // A null node is ignored, and any playState other than 0 is treated as live.
            if (node.playState == 0) { // offline
                CommonUtils.openNameCard(fragment.context7, node.userId, false, false);
            } else {
                AppStorage.retryCount = 14;
                CommonUtils.enterRoomFromInfo(fragment.context7, node);

                // vipLevel and fansCount were overwritten in ChannelListAdapter.setChannelList
                // with the section's channel id and the room's index in that section. So for the
                // second room of channel 7, the report carries "7" and "1".
                RemarkReporter.insert2RoomRemark(fragment.context7, "55", "4108",
                        node.roomId, String.valueOf(node.vipLevel), String.valueOf(node.fansCount));
            }
        }
    }
}
