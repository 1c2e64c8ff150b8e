/*
 * Bridges DynamicListPresenter results to the fragment's HotDynamicView. Each view-facing callback
 * skips delivery while the fragment's holder is null, and otherwise casts the holder to
 * HotDynamicView. onListRefreshing instead writes the fragment's lastRefreshTime.
 */
package com.galmeto.meshow.dynamic;

import java.util.List;

import com.galmeto.kkcommon.struct.RecordInfo;

class HotDynamicPresenterListener implements DynamicListPresenter.DynamicListListener {
    final HotDynamicFragment fragment;
    HotDynamicPresenterListener(HotDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(int pageFrom, List<DynamicItem> items) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onDataLoaded(pageFrom, items);
        }

    }

    @Override
    public void onListLoaded(List<DynamicItem> items) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onListLoaded(items);
        }
    }

    @Override
    public void onTopicsLoaded(List<RecordInfo> infos) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onTopicsLoaded(infos);
        }

    }

    @Override
    public void onItemAdded(long newsId) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onItemAdded(newsId);
        }

    }

    @Override
    public void onItemRemoved(long newsId) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onItemRemoved(newsId);
        }
    }

    @Override
    public void onListRefreshing() {
        // This stamp is what the fragment's isStale measures against, so each reported refresh
        // restarts the staleness window.
        fragment.lastRefreshTime = System.currentTimeMillis();
    }
}
