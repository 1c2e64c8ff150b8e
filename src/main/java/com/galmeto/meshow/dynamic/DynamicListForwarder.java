package com.galmeto.meshow.dynamic;

import java.util.List;

/**
 * Forwards loaded dynamics from the list fragment to the feed page; holder has to be a
 * DynamicFragment or the cast throws.
 */
class DynamicListForwarder implements DynamicListFragment.OnDynamicLoadListener {
    final MyDynamicFragment fragment;

    DynamicListForwarder(MyDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(int result, int total, List<DynamicItem> items, boolean isLoadMore, boolean isLastPage) {
        ((DynamicFragment) fragment.holder).onDataLoaded(result, total, items, isLoadMore, isLastPage);
    }
}
