/*
 * Links the pull-to-refresh gesture to the channel view's action listener; only a completed
 * refresh acts, and the pull and scroll-back steps do nothing.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class PullRefreshListener implements PullToRefresh.UpdateHandler {

    final ChannelListView fragment;

    PullRefreshListener(ChannelListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }

    @Override
    public void onRefresh() {
        // With no listener set, the pull completes without any reload.
        if (fragment.listener != null) {
            fragment.listener.onRetry();
        }
    }
}
