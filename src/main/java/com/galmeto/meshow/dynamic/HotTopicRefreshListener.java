/*
 * Reloads the topic list from page 0 at the adapter's page size, with load-more false, when a pull
 * completes. The pull and scroll-back callbacks do nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class HotTopicRefreshListener implements PullToRefresh.UpdateHandler {
    final HotTopicListActivity activity;

    HotTopicRefreshListener(HotTopicListActivity hotTopicListActivity) {
        activity = hotTopicListActivity;
    }

    @Override
    public void onScrollBack() {
    }

    @Override
    public void onRefresh() {
        activity.loadTopics(0, activity.adapter.getPageSize(), false);
    }

    @Override
    public void onPull() {
    }
}
