package com.galmeto.bangim.app.common.view;

import android.widget.AbsListView;

import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

/**
 * When scrolling stops at the top of the list, older messages are loaded before the oldest one
 * shown.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final BaseChatView chatView;
    private int firstVisibleItem;

    ListScrollListener(BaseChatView chatView) {
        this.chatView = chatView;
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        LogUtils2.v(chatView.TAG, "onScrollStateChanged " + i);

        // This condition already requires firstVisibleItem to be 0, so the else branch that clears
        // unread below can never run.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
            if (firstVisibleItem == 0) {
                List<Message2> messages = chatView.messageAdapter.getMessages();
                // A null anchor is passed when the list is empty.
                chatView.conversation.loadMessages((messages.size() > 0) ? messages.get(0).getTimMessage() : null);
            } else if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                chatView.updateUnread(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        LogUtils2.v(chatView.TAG, "onScroll " + i);
        // Stores the first visible position so that onScrollStateChanged can check it.
        firstVisibleItem = i;
    }
}
