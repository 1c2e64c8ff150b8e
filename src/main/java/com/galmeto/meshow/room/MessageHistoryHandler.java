/*
 * Applies pages of older chat history on the thread whose looper was current when it was created.
 * It edits RoomMessageHistory's static item list and counters under RoomMessageHistory.lock, the
 * same lock ClearHistoryDialogListener takes, then outside the lock hides the progress views,
 * shows the list, refreshes the adapter and keeps the scroll position.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

/**
 * 历史消息页的 UI 线程 Handler。消息 1 带来一页更早的消息（obj 为列表）：插到已有消息之前，
 * 重排时间标签，并按本页是否满 30 条决定顶部是否保留“加载更多”行。
 */
class MessageHistoryHandler extends Handler {
    /** 每页条数，与 RoomMessageHistory 的请求一致。 */
    private static final int PAGE_SIZE = 30;

    final RoomMessageHistory owner;

    MessageHistoryHandler(RoomMessageHistory owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // A null activity means the page has closed, so late pages are dropped.
        if (msg.what != 1 || RoomMessageHistory.activity == null) {
            return;
        }
        ArrayList<ChatItemListener> page = (ArrayList<ChatItemListener>) msg.obj;
        // A null page counts as zero new items; counters and flags are still updated.
        int added = page == null ? 0 : page.size();
        synchronized (RoomMessageHistory.lock) {
            if (page != null) {
                RoomMessageHistory.historyItems.addAll(0, page);
            }
            // Run over the whole list because the new page now sits before the old items.
            RoomMessageHistory.resetTimeTags(RoomMessageHistory.historyItems);
            int size = RoomMessageHistory.historyItems.size();
            // A full page means older messages may remain, so one extra row is kept for loading.
            RoomMessageHistory.historyCount = added >= PAGE_SIZE ? size + 1 : size;
            // Cleared so the next load-more request can start.
            RoomMessageHistory.loadingMore = false;
        }
        LogUtils2.v(RoomMessageHistory.logTag, "history page added " + added);
        if (RoomMessageHistory.progressBar != null) {
            RoomMessageHistory.progressBar.setVisibility(View.GONE);
        }
        if (RoomMessageHistory.progressText != null) {
            RoomMessageHistory.progressText.setVisibility(View.GONE);
        }
        if (RoomMessageHistory.historyList != null) {
            RoomMessageHistory.historyList.setVisibility(View.VISIBLE);
        }
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        if (RoomMessageHistory.historyList != null && added > 0) {
            // Keeps the rows that were on screen in place after older ones are inserted above.
            RoomMessageHistory.historyList.setSelection(added);
        }
        // The clear button stays visible only while there is history to clear.
        if (owner.clearButton != null) {
            owner.clearButton.setVisibility(
                    RoomMessageHistory.historyItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
