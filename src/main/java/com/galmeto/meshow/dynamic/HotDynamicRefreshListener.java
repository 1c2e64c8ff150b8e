/*
 * Connects pull-to-refresh gestures on the hot feed to the fragment and adapter. A completed pull
 * reloads home data, while pulling and scrolling back switch the adapter's top-margin flag on and
 * off.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class HotDynamicRefreshListener implements PullToRefresh.UpdateHandler {
    final HotDynamicView holder;

    HotDynamicRefreshListener(HotDynamicView holder) {
        this.holder = holder;
    }

    @Override
    public void onRefresh() {
        if (holder.fragment != null) {
            holder.fragment.loadData();
        }
    }

    @Override
    public void onPull() {
        // The flag is checked first so the list is redrawn only when the flag actually changes,
        // not on every pull event.
        if (holder.adapter != null && !holder.adapter.isHideTopMargin()) {
            holder.adapter.setHideTopMargin(true);
            holder.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollBack() {
        // This mirrors onPull and redraws only on a real change back.
        if (holder.adapter != null && holder.adapter.isHideTopMargin()) {
            holder.adapter.setHideTopMargin(false);
            holder.adapter.notifyDataSetChanged();
        }
    }
}
