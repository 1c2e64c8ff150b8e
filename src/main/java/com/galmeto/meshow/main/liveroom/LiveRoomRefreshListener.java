/*
 * Pull-to-refresh callback for the live room list: a finished pull asks the activity's adapter to
 * refresh, while pull and scroll-back need no action.
 */
package com.galmeto.meshow.main.liveroom;

class LiveRoomRefreshListener implements PullToRefresh.UpdateHandler {
    
    final LiveRoomActivity activity;

    LiveRoomRefreshListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.refresh();
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }
}
