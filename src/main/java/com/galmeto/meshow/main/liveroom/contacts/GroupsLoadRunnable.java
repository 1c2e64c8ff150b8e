/*
 * Shows a loaded group list on MyGroups. It hides the loading bar and empty view, reveals the
 * list, stores the list on the activity and hands that same list to the group adapter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import java.util.List;

/**
 * 填充群列表数据
 */

class GroupsLoadRunnable implements Runnable {

    final MyGroups groups;
    final List list;

    GroupsLoadRunnable(MyGroups groups, List list) {
        this.groups = groups;
        this.list = list;
    }

    @Override
    public void run() {

        groups.loadingBar.hideLoading();
        groups.emptyLayout.setVisibility(View.INVISIBLE);
        groups.groupList.setVisibility(View.VISIBLE);

        groups.groups = list;
        groups.groupAdapter.setGroups(groups.groups);
    }
}
