/*
 * Pull-to-refresh handler for NewsNotification. On refresh it resets the activity's paging state,
 * setting the cursor, remaining and loaded counts to zero, the request type to firstPageType and
 * the page index to 1. It then requests 20 items, so the request starts from the first page. Pull
 * and scroll-back events do nothing.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.liveroom.PullToRefresh;

class NewsRefreshListener implements PullToRefresh.UpdateHandler {
    final NewsNotification notification;

    NewsRefreshListener(
            NewsNotification control) {
        notification = control;
    }

    // refresh data
    @Override
    public void onRefresh() {
        LogUtils2.verbose(notification.TAG, "onUpdate");
        notification.cursorId = 0;
        notification.remainingCount = 0;
        notification.lastRequestType = notification.firstPageType;
        notification.pageIndex = 1;
        notification.loadedCount = 0;
        notification.requestNews(20);
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }
}
