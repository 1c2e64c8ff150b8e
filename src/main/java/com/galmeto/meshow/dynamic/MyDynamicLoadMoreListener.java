/*
 * Forwards the adapter's request for the next page of the user's posts to the activity, with the
 * load-more flag set to true.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class MyDynamicLoadMoreListener implements LoadMoreAdapter.LoadMoreListener {
    final MyDynamicActivity activity;

    MyDynamicLoadMoreListener(MyDynamicActivity myDynamicActivity) {
        activity = myDynamicActivity;
    }

    @Override
    public void onLoadMore(int pageFrom, int pageSize) {
        activity.loadDynamics(pageFrom, pageSize, true);
    }
}
