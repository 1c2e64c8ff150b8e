/*
 * Listens for news data reloads and, only on success, posts a refresh of the tapped row onto the
 * fragment's UI handler. The result list is not read, and the refresh compares against the record
 * given here.
 */
package com.galmeto.meshow.news;

import java.util.ArrayList;

import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.struct.BaseRecord;

/**
 * 数据加载完成回调
 */
class NewsListLoadCallback implements EventCenter.DataChangeListener {
    final NewsFragment fragment;
    final BaseRecord item;

    NewsListLoadCallback(NewsFragment fragment, BaseRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onDataUpdated(final boolean success, final ArrayList<BaseRecord> result) {
        if (success) {
            fragment.uiHandler.post(new NewsListRefreshRunnable(this));
        }
    }
}
