/*
 * Loads older history when scrolling stops with the first row visible.
 */
package com.galmeto.game.main.im.view;

import android.widget.AbsListView;

import com.galmeto.bangim.message.Message2;

import java.util.List;

class MessageScrollListener implements AbsListView.OnScrollListener {
    final BangImDetailView chatView;
    /**
     * Updated on every scroll callback, so the idle check sees the latest top row.
     */
    private int firstVisibleItem;

    MessageScrollListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
            List<Message2> list = chatView.messageAdapter.getMessages();
            // The oldest loaded message serves as the anchor; an empty list passes null.
            chatView.conversationManager.loadMessages(list.size() > 0 ? list.get(0).getTimMessage() : null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }
}
