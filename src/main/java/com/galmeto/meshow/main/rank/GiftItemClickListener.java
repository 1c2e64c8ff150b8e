/*
 * Handles a click on a gift ranking row. It reads the row index stored as a view tag, looks up the
 * gift record in the activity's list, and then either opens the user's name card or enters the
 * user's room.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.GiftRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class GiftItemClickListener implements View.OnClickListener {
    final RankGiftDetailActivity.RankGiftAdapter holder;

    GiftItemClickListener(RankGiftDetailActivity.RankGiftAdapter holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        int idx = (Integer) v.getTag(R.string.kk_rank_idx_tag);
        // Indexes outside the current gift list are ignored, so the click does nothing.
        if (idx >= 0 && idx < holder. activity.giftList.size()) {

            GiftRecord room = holder. activity.giftList.get(idx);
            if (null != room) {
                // playState 0 opens the name card and logs a profile remark. Any other state
                // enters the room only when sortOrder is 1; otherwise the click does nothing.
                if (room.playState == 0) {
                    long userId = room.userId;
                    CommonUtils.openNameCard(holder. context, userId, false, false);
                    RemarkReporter.insertProfileRemark(holder. context, "51", "5102", userId);
                } else {
                    if (room.sortOrder == 1) {
                        AppStorage.retryCount = 10;
                        CommonUtils.enterRoomWithNetCheck(holder. context, room.userId, room.roomSource, room.streamType, null);
                    }
                }
            }
        }
    }
}
