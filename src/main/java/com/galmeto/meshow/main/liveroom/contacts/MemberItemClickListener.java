/*
 * Opens the name card for a ContactsListPage entry, using the userId of the RoomNode at the
 * clicked position in the adapter's items.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 处理列表项点击跳转到个人名片
 */

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsListPage.ContactsAdapter adapter;
    final ContactsListPage page;

    MemberItemClickListener(ContactsListPage.ContactsAdapter adapter, ContactsListPage page){
        this.adapter = adapter;
        this.page=page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        LogUtils2.verbose(ContactsListPage.TAG, "onItemClick:"+position);
        // With 5 items, position 5 or -1 returns early here instead of throwing from get.
        if(position < 0 || position >= adapter.items.size()) {
            return;
        }
        RoomNode player = adapter.items.get(position);
        CommonUtils.openNameCard(adapter.context,player.userId,false, false);
    }
}
