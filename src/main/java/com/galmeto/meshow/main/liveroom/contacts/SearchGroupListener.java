/*
 * Passes a click on the search control to MyGroups.onSearchGroupClick, passing the clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 触发群搜索
 */

class SearchGroupListener implements View.OnClickListener {

    final MyGroups groups;

    SearchGroupListener(MyGroups owner){
        groups = owner;
    }

    @Override
    public void onClick(View v) {
        groups.onSearchGroupClick(v);
    }
}
