/*
 * Clears the static history state of RoomMessageHistory once the user confirms, then updates that
 * page's list and clear button.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatItemListener;

/**
 * 清空确认框的确定键：在 lock 下清掉已加载的历史消息并刷新列表，清空按钮随之隐藏。
 */
class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
    final RoomMessageHistory owner;

    ClearHistoryDialogListener(RoomMessageHistory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Holding the same lock as MessageHistoryHandler keeps a page from being inserted in the
        // middle of the clear.
        synchronized (RoomMessageHistory.lock) {
            for (ChatItemListener item : RoomMessageHistory.historyItems) {
                // Each item is reset before the list drops it.
                item.reset();
            }
            RoomMessageHistory.historyItems.clear();
            RoomMessageHistory.historyCount = 0;
            // Cleared so a later load-more request can start.
            RoomMessageHistory.loadingMore = false;
        }
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        if (owner.clearButton != null) {
            owner.clearButton.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
