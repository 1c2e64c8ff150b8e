/*
 * Called each time the refresh timer ticks; it reloads channel data only while the page is shown
 * and a presenter exists.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.util.LogUtils2;

class TimeUpRefreshListener implements RefreshTimer.TimerListener {

    final MainChannelFragment fragment;

    TimeUpRefreshListener(MainChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        // load data
        if (fragment.isShown() && fragment.presenter != null) {
            ((ChannelListPresenter) fragment.presenter).refresh();
        }
        // Logged on every tick, whether or not a reload was made.
        LogUtils2.info(MainChannelFragment.logTag, "time up refresh data   isShown = " + fragment.isShown());
    }
}
