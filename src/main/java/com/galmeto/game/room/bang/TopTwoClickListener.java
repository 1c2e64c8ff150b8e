/*
 * Opens the name card of the second podium user, the item captured when updateTopThree attached
 * this listener.
 */
package com.galmeto.game.room.bang;

import android.view.View;

import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.kkcommon.util.CommonUtils;

class TopTwoClickListener implements View.OnClickListener {

    TopTwoClickListener(DailyRankView rankView, IndexedRoomItem item) {
        this.rankView = rankView;
        this.item = item;
    }

    final DailyRankView rankView;

    final IndexedRoomItem item;

    @Override
    public void onClick(View v) {
        // Items with an id of zero or below open nothing.
        if (item.getId() > 0) {
            CommonUtils.openNameCard(rankView.context, item.getId(), false, false);
        }
    }
}
