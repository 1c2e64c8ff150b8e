/*
 * Forwards the adapter's load-more requests to the activity, passing the adapter's from and total
 * with the activity's current page value and true.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class BaseTopicPageListener implements LoadMoreAdapter.LoadMoreListener {
    final BaseTopicCommentActivity activity;
    BaseTopicPageListener(BaseTopicCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadMore(int from, int total) {
        activity.requestComments(activity.page,from, total, true);
    }
}
