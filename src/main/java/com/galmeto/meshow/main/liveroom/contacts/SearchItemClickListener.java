/*
 * Opens GroupCard for the tapped search item, passing its group id as a long under the "groupid"
 * extra. It then reports a page event with codes "149" and "14903".
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * 点击群列表项跳转到群名片
 */

class SearchItemClickListener implements AdapterView.OnItemClickListener{

    final GroupSearch.RecommendAdapter.ListUpdater adapter;

    SearchItemClickListener(GroupSearch.RecommendAdapter.ListUpdater adapter){
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reaches the items through ListUpdater's owner adapter. The position is used as-is, so it
        // must index items directly.
        long groupId = adapter.owner.items.get(position).getId();
        Intent intent = new Intent(adapter.owner.search, GroupCard.class);
        intent.putExtra("groupid", groupId);
        adapter.owner.search.startActivity(intent);
        RemarkReporter.insertNormalPage(adapter.owner.search, "149", "14903");
    }
}
