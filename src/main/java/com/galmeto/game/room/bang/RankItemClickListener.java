/*
 * Opens the name card of the user in the tapped list row. It first passes the context and a fixed
 * event string to com.e.a.f.a, then reads the row's item from the view's adapter and converts it
 * with toUserInfo.
 */
package com.galmeto.game.room.bang;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;

class RankItemClickListener implements AdapterView.OnItemClickListener {

    RankItemClickListener(DailyRankView rankView) {
        this.rankView = rankView;
    }

    final DailyRankView rankView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.e.a.f.a(rankView.context, "room_pop_personinfo");
        IndexedRoomItem rankItem = (IndexedRoomItem) rankView.adapter.getItem(position);

        RoomMember userInfo = rankView.rankManager.toUserInfo(rankItem);
        if (userInfo != null) {
            CommonUtils.openNameCard(rankView.context, userInfo.getUserId(), false, false);
        }
    }
}
