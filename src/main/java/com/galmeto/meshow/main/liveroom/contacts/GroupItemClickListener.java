/*
 * Row click handler made by GroupListAdapter for one group. It opens the GroupCard screen from the
 * adapter's context and passes the clicked group's id under the "groupid" extra.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.event.model.GroupInfo;

class GroupItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final GroupInfo g;
    GroupItemClickListener(GroupListAdapter adapter, GroupInfo g){
        this.adapter=adapter;
        this.g=g;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GroupCard.class);
        intent.putExtra("groupid", g.getId());
        adapter.context.startActivity(intent);
    }
}
