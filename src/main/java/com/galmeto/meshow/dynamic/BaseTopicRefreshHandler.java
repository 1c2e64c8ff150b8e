/*
 * Connects pull-to-refresh to the activity. A finished refresh reloads the first page of comments,
 * while pull and scroll-back need no action here.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class BaseTopicRefreshHandler implements PullToRefresh.UpdateHandler {
    final BaseTopicCommentActivity activity;
    BaseTopicRefreshHandler(BaseTopicCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadFirstPage();
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onScrollBack() {

    }
}
