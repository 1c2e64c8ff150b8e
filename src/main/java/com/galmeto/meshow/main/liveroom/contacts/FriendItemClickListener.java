/*
 * Opens the name card of the friend tapped in FriendContactsPage's list, passing the user id to
 * CommonUtils.openNameCard with both flags false.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendContactsPage.FriendListAdapter adapter;
    final FriendContactsPage page;
    FriendItemClickListener(FriendContactsPage.FriendListAdapter adapter, FriendContactsPage page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils2.verbose(FriendContactsPage.TAG, "onItemClick:" + position);
        // The bound is checked against friends.size() rather than getCount, because that list is
        // read directly below; out-of-range taps are ignored.
        if (position < 0 || position >= adapter.friends.size()) {
            return;
        }
        UserInfo user = adapter.friends.get(position);
        CommonUtils.openNameCard(adapter.ctx, user.getUserId(), false, false);
    }
}
