/*
 * Runs when the home page refreshes. If the view did not start on the channel and channel-first is
 * off, it replays the selection of page 1 so that page's visibility and tab tracking are applied.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.AppSettings;

class RecommendFirstSelectCallback implements HomeFragment.RefreshListener {
    final MainPagerView owner;
    final boolean initialLoad;

    RecommendFirstSelectCallback(MainPagerView owner, boolean initialLoad) {
        this.owner = owner;
        this.initialLoad = initialLoad;
    }

    @Override
    public void onRefresh() {
        if(!initialLoad)
        {
            if (!AppSettings.getInstance().getConfig().isChannelFirst()) {
                owner.pageChangeListener.onPageSelected(1);
            }
        }
    }
}
