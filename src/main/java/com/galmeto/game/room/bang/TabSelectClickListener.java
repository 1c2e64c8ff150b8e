/*
 * Passes the clicked view's Integer tag to onTabSelected; nothing happens when the host has no tab
 * listener.
 */
package com.galmeto.game.room.bang;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {

    TabSelectClickListener(BangTabHost host) {
        this.host = host;
    }

    final BangTabHost host;

    @Override
    public void onClick(View v) {
        if (host.tabListener != null) {
            host.tabListener.onTabSelected((Integer) v.getTag());
        }
    }
}
