/*
 * Closes the history page by calling finish on RoomMessageHistory when the title-bar back button
 * is tapped.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * 历史消息页标题栏的返回键：关闭页面。
 */
class HistoryBackClickListener implements View.OnClickListener {
    final RoomMessageHistory owner;

    HistoryBackClickListener(RoomMessageHistory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
