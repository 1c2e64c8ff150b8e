/*
 * Connects pull-to-refresh to the feed. A refresh asks the listener to reload, while pulling and
 * scrolling back switch the adapter's hide-top-margin flag on and off.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class DynamicRefreshHandler implements PullToRefresh.UpdateHandler {
    final DynamicFragment fragment;
    DynamicRefreshHandler(DynamicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        if(fragment.listener!=null) {
            fragment.listener.refresh();
        }
    }
    @Override
    public void onPull() {
        // Each handler checks the current flag first, so notifyDataSetChanged runs only when the
        // value actually changes, not on every pull event.
        if(fragment.adapter!=null&&!fragment.adapter.isHideTopMargin()){
            fragment.adapter.setHideTopMargin(true);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollBack() {
        if(fragment.adapter!=null&&fragment.adapter.isHideTopMargin()){
            fragment.adapter.setHideTopMargin(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
