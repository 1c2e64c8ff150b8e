/*
 * Forwards the adapter's request for the next page of topics to the activity, with the load-more
 * flag set to true.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class HotTopicLoadMoreListener implements LoadMoreAdapter.LoadMoreListener {
    final HotTopicListActivity activity;

    HotTopicLoadMoreListener(HotTopicListActivity hotTopicListActivity) {
        activity = hotTopicListActivity;
    }

    @Override
    public void onLoadMore(int pageFrom, int pageSize) {
        activity.loadTopics(pageFrom, pageSize, true);
    }
}
