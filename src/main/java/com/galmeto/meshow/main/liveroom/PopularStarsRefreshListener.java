/*
 * Pull-to-refresh callback for the popular stars screen that reloads its adapter if one is set;
 * pull and scroll-back are ignored.
 */
package com.galmeto.meshow.main.liveroom;

class PopularStarsRefreshListener implements PullToRefresh.UpdateHandler {    
    final PopularStarsAreaActivity activity;

    PopularStarsRefreshListener(PopularStarsAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.adapter != null) {
            activity.adapter.reload();
        }
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }
}
