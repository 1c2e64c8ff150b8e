/*
 * Forwards the feed adapter's load-more requests to the MyDynamicFragment listener as an appended
 * load. Nothing happens if no listener has been set.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class DynamicPageListener implements LoadMoreAdapter.LoadMoreListener {
    final DynamicFragment fragment;
    DynamicPageListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore(int from, int total) {
        if(fragment.listener!=null) {
            fragment.listener.loadDynamics(from, total,  true);
        }
    }
}
