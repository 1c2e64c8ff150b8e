/*
 * Handles a click on a rank row bound by RankAdapter. The row index comes from a view tag set in
 * getView, and the matching RoomNode decides the action. A room that is not playing, or any row
 * when the adapter type is 1, opens the user's name card and logs a profile remark. Otherwise the
 * room's enterFrom source is chosen from the adapter's pageType and period, retryCount is set, the
 * room is entered, and a room remark is logged with the row index.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ItemClickListener implements View.OnClickListener {
    final RankAdapter adapter;
    ItemClickListener(RankAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int idx = (Integer) v.getTag(R.string.kk_rank_idx_tag);
        // Indexes outside the adapter's current list are ignored, so the click does nothing.
        if (idx >= 0 && idx < adapter. rankList.size()) {
            RoomNode room = adapter. rankList.get(idx);
            if(null == room) {
                return;
            }
            // Type 1 always takes this branch, whatever the play state.
            if (room.playState == 0 || adapter. type == 1) {
                long userId = room.userId;
                CommonUtils.openNameCard(adapter. context, userId, false, false);
                RemarkReporter.insertProfileRemark(adapter. context, "51", "5102", userId);
            } else {
                // pageType 2 and pageType 1 each pick from their own set of source strings by
                // period 0 to 3. An unknown period falls back to the Day string. Any other
                // pageType leaves the room's existing enterFrom unchanged.
                if (adapter. pageType == 2) {
                    switch (adapter. period) {
                        case 0:
                            room. enterFrom = "kktv.Home.Star.More.Mingxing.Day";
                            break;
                        case 1:
                            room. enterFrom = "kktv.Home.Star.More.Mingxing.Week";
                            break;
                        case 2:
                            room. enterFrom = "kktv.Home.Star.More.Mingxing.Month";
                            break;
                        case 3:
                            room. enterFrom = "kktv.Home.Star.More.Mingxing.Super";
                            break;
                        default:
                            room. enterFrom = "kktv.Home.Star.More.Mingxing.Day";
                            break;
                    }
                } else if (adapter. pageType == 1) {
                    switch (adapter. period) {
                        case 0:
                            room. enterFrom = "kktv.Find.Ranklist.Mingxing.Day";
                            break;
                        case 1:
                            room. enterFrom = "kktv.Find.Ranklist.Mingxing.Week";
                            break;
                        case 2:
                            room. enterFrom = "kktv.Find.Ranklist.Mingxing.Month";
                            break;
                        case 3:
                            room. enterFrom = "kktv.Find.Ranklist.Mingxing.Super";
                            break;
                        default:
                            room. enterFrom = "kktv.Find.Ranklist.Mingxing.Day";
                            break;
                    }
                }
                AppStorage.retryCount = 10;
                CommonUtils.enterRoomFromInfo(adapter. context, room);
                // The row index is sent as a string; for example, the fourth row sends "3".
                RemarkReporter.insert2RoomRemark(adapter. context, "51", "5103",
                        room.roomId,null,idx+"");
            }
        }
    }
}
