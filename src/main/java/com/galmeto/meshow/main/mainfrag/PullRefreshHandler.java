/*
 * Forwards only a completed pull-to-refresh to HomeListFragment's RefreshListener; pull and
 * scroll-back events are ignored, and nothing happens while no listener is set.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class PullRefreshHandler implements PullToRefresh.UpdateHandler {
    final HomeListFragment owner;

    PullRefreshHandler(HomeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onRefresh() {
        if (owner.refreshListener != null)
            owner.refreshListener.onRefresh();
    }

    @Override
    public void onScrollBack() {

    }
}
