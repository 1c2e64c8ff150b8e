/*
 * Click handler for one week-star entry. It sets AppStorage.retryCount to 11, enters the star's
 * room with a network check and the source tag "kktv.Home.Star", then records a room remark with
 * the entry's position as text.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class StarClickListener implements View.OnClickListener {
    final HomeFragmentAdapter owner;
    final GiftStar room;
    final int position;

    StarClickListener(HomeFragmentAdapter owner, GiftStar room, int position) {
        this.owner = owner;
        this.room = room;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppStorage.retryCount = 11;
        CommonUtils.enterRoomWithNetCheck(owner.context,
                room.roomId, room.roomSource, room.streamType, "kktv.Home.Star");
        RemarkReporter.insert2RoomRemark(owner.context, "43", "4305", room.roomId,
                null, String.valueOf(position));
    }
}
