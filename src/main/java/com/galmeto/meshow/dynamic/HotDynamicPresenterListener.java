package com.galmeto.meshow.dynamic;

import java.util.List;

import com.galmeto.kkcommon.struct.RecordInfo;

/**
 * Forwards presenter results to the fragment's view and records when a load succeeded.
 */
class HotDynamicPresenterListener implements HotDynamicPresenter.Callback {
    final HotDynamicFragment fragment;
    HotDynamicPresenterListener(HotDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(int pageFrom, List<DynamicItem> items) {
        // Results that arrive before the view is built, or after it is gone, are dropped.
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onDataLoaded(pageFrom, items);
        }

    }

    @Override
    public void onMoreLoaded(List<DynamicItem> items) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onMoreLoaded(items);
        }
    }

    @Override
    public void onLabelsLoaded(List<RecordInfo> infos) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onLabelsLoaded(infos);
        }

    }

    @Override
    public void onNewsUpdated(long newsId) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onNewsUpdated(newsId);
        }

    }

    @Override
    public void onNewsRemoved(long newsId) {
        if (fragment.holder != null) {
            ((HotDynamicView) fragment.holder).onNewsRemoved(newsId);
        }
    }

    @Override
    public void onLoadSucceeded() {
        // This timestamp is what isStale measures against; nothing else sets it to a real time.
        fragment.lastRefreshTime = System.currentTimeMillis();
    }
}
