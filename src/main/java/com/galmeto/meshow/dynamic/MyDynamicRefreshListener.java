/*
 * Reloads the user's posts from the first page through the activity when a pull-to-refresh
 * completes. The pull and scroll-back callbacks do nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class MyDynamicRefreshListener implements PullToRefresh.UpdateHandler {
    final MyDynamicActivity activity;

    MyDynamicRefreshListener(MyDynamicActivity myDynamicActivity) {
        activity = myDynamicActivity;
    }

    @Override
    public void onScrollBack() {
    }

    @Override
    public void onRefresh() {
        activity.loadFirstPage();
    }

    @Override
    public void onPull() {
    }
}
