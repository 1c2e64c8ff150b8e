/*
 * Runnable that redraws the GroupMembers list from the adapter's current data; the adapter must
 * already exist.
 */
package com.galmeto.meshow.main.liveroom.contacts;

/**
 * 刷新成员列表
 */

class MembersRefreshTask implements Runnable {

    final GroupMembers activity;

    MembersRefreshTask(GroupMembers owner){
        activity = owner;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
