/*
 * Any click on the attached view is passed on as a refresh request to the host's tab listener via
 * onTabRefreshed.
 */
package com.galmeto.game.room.bang;

import android.view.View;

class DailyRankRefreshClickListener implements View.OnClickListener {

    DailyRankRefreshClickListener(BangTabHost host) {
        this.host = host;
    }

    final BangTabHost host;

    @Override
    public void onClick(View v) {
        host.tabListener.onTabRefreshed();
    }
}
