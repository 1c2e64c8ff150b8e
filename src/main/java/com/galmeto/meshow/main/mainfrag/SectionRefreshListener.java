/*
 * Reloads the section activity's data on pull-to-refresh; pull and scroll-back events are left
 * empty.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class SectionRefreshListener implements PullToRefresh.UpdateHandler {
    final NewSectionActivity activity;

    SectionRefreshListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }
}
