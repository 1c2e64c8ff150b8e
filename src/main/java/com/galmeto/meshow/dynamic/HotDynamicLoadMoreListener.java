/*
 * Forwards the adapter's request for another page range to the fragment. It does nothing while no
 * fragment has been attached to the view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class HotDynamicLoadMoreListener implements LoadMoreAdapter.LoadMoreListener {
    final HotDynamicView holder;

    HotDynamicLoadMoreListener(HotDynamicView hotDynamicView) {
        holder = hotDynamicView;
    }

    @Override
    public void onLoadMore(int pageFrom, int pageSize) {
        if (holder.fragment != null) {
            holder.fragment.loadPage(pageFrom, pageSize);
        }
    }
}
