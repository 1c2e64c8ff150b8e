/*
 * When the popup is dismissed, posts message 2 so that MessageHandler redraws the list and the
 * section arrow turns back down.
 */
package com.galmeto.meshow.main.mainfrag;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final RoomListAdapter adapter;

    PopupDismissListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        adapter.mHandler.sendEmptyMessage(2);

    }
}
