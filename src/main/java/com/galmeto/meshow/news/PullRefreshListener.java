/*
 * Handles the pull-to-refresh gesture for the owning NewsFragment. A refresh caches any available
 * page result, resets the adapter's paging, then asks the adapter for server data and a database
 * query; pull and scroll-back do nothing.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.HttpManager;

class PullRefreshListener implements PullToRefresh.UpdateHandler {
    final NewsFragment owner;

    PullRefreshListener(NewsFragment newsFragment) {
        owner = newsFragment;
    }

    @Override
    public void onRefresh() {
        PageResult pb = HttpManager.getInstance().getPageResult(false);
        // A null page result is skipped, so only real results reach snsCache.
        if (pb != null) {
            owner.snsCache.add(pb);
        }
        owner.adapter.resetPaging();
        owner.adapter.refreshFromServer();
        owner.adapter.queryDb(922337203685477580L);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onScrollBack() {

    }
}
