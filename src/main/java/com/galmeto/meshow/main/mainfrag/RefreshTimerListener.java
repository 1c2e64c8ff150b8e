/*
 * Timer tick handler for HomeFragment. It reloads through the presenter only while the fragment is
 * shown and has a presenter, and it logs every tick with the shown flag.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.util.LogUtils2;

class RefreshTimerListener implements RefreshTimer.TimerListener {
    final HomeFragment owner;

    RefreshTimerListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTick() {
        if (owner.isShown() && owner.presenter != null) {
            ((HomeDataManager) owner.presenter).reloadIfLoggedIn();
        }
        LogUtils2.info(HomeFragment.TAG, "time up refresh data   isShown = " + owner.isShown());
    }
}
