/*
 * Sends taps on the clear button to RoomMessageHistory.showClearDialog, so nothing is deleted
 * until the user confirms.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * 历史消息页标题栏右侧的清空按钮：先弹确认框。
 */
class HistoryActionClickListener implements View.OnClickListener {
    final RoomMessageHistory owner;

    HistoryActionClickListener(RoomMessageHistory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showClearDialog();
    }
}
