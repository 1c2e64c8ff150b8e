/*
 * Scroll listener for the details list that, each time the scroll state changes, asks the details
 * activity's static handler to recolor the title: message 1 carries a background drawable in arg1
 * while the first row is at the top, and a red color resource otherwise.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Message;
import android.widget.AbsListView;

import com.galmeto.kkcommon.R;

class DetailScrollListener implements AbsListView.OnScrollListener {

    final RedPacketDetailsActivity activity;

    DetailScrollListener(RedPacketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the first visible position is checked, so the title switches when the header row
        // leaves or returns to the top.
        if (activity.listView.getFirstVisiblePosition() == 0) {
            if (RedPacketDetailsActivity.handler != null) {
                Message message = RedPacketDetailsActivity.handler.obtainMessage(1);
                message.arg1 = R.drawable.kk_redpacket_detail_title_bg_01;
                RedPacketDetailsActivity.handler.sendMessage(message);
            }
        } else {
            Message message = RedPacketDetailsActivity.handler.obtainMessage(1);
            message.arg1 = R.color.kk_redpacket_title_red;
            RedPacketDetailsActivity.handler.sendMessage(message);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
