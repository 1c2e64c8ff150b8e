/*
 * Watches the detail list's scroll and picks orange once the first visible row is past position 0,
 * or transparent at the top. It sends message 1 with the colour resource in arg1 to the static
 * handler of RedPacketDetailsActivity, and only when the colour changes.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Message;
import android.widget.AbsListView;

/**
 * Gives the title bar a solid background once the detail header has scrolled away, and a clear
 * one while it shows (message 1 to the activity's handler).
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final RedPacketDetailsActivity activity;
    /**
     * Starts at -1, which matches neither colour, so the first onScroll always sends.
     */
    private int lastBackground = -1;

    ListScrollListener(RedPacketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem 0 gives transparent; firstVisibleItem 3 gives kk_standard_orange.
        int background = firstVisibleItem > 0 ? com.tencent.tmgp.meshow.R.color.kk_standard_orange
                : android.R.color.transparent;
        // With a null handler nothing is sent and lastBackground stays unchanged, so the same
        // colour is sent again on a later scroll once a handler exists.
        if (background != lastBackground && RedPacketDetailsActivity.handler != null) {
            lastBackground = background;
            Message msg = RedPacketDetailsActivity.handler.obtainMessage(1);
            msg.arg1 = background;
            RedPacketDetailsActivity.handler.sendMessage(msg);
        }
    }
}
