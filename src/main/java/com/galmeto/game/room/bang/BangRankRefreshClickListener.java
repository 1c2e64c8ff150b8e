/*
 * Forwards each click to the host's tab listener as a refresh through onTabRefreshed, whichever
 * view was clicked.
 */
package com.galmeto.game.room.bang;

import android.view.View;

class BangRankRefreshClickListener implements View.OnClickListener {

    BangRankRefreshClickListener(BangTabHost host) {
        this.host = host;
    }

    final BangTabHost host;

    @Override
    public void onClick(View v) {
        host.tabListener.onTabRefreshed();
    }
}
