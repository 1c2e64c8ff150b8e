/*
 * Opens the name card for the userId of the tapped room, passing it to CommonUtils.openNameCard
 * with both flags false. Positions at or past items.size() are ignored, which also covers the
 * trailing load-more row, because that row sits at index items.size().
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final RoomContactsPage.RoomListAdapter adapter;
    final RoomContactsPage page;
    RoomItemClickListener(RoomContactsPage.RoomListAdapter adapter, RoomContactsPage page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils2.verbose(RoomContactsPage.TAG, "onItemClick:" + position);
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        RoomNode room = adapter.items.get(position);
        CommonUtils.openNameCard(adapter.ctx, room.userId, false, false);
    }
}
