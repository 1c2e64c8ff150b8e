/*
 * Item click handler for an adapter list. Positions 0 to 9 are read directly from items as
 * RoomNode. Position 10 calls the adapter listener's onRankMore, and higher positions do nothing.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragmentAdapter owner;
    final List items;

    ItemClickListener(HomeFragmentAdapter owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 10) {
            int itemPosition = position;
            // items must hold a RoomNode at this position, or the get or the cast throws.
            RoomNode room = (RoomNode) items.get(itemPosition);
            // A playState of 0 opens the user's name card. Any other value sets retryCount to 14,
            // enters the room and records a remark with the position as text, for example "3" for
            // position 3.
            if (room.playState == 0) {
                CommonUtils.openNameCard(owner.context, room.userId, false, false);
            } else {
                AppStorage.retryCount = 14;
                CommonUtils.enterRoomFromInfo(owner.context, room);
                RemarkReporter.insert2RoomRemark(owner.context, "43", "4302", room.roomId, null, itemPosition + "");
            }
        } else if (position == 10 && owner.listener3 != null) {
            owner.listener3.onRankMore();
        }
    }
}
