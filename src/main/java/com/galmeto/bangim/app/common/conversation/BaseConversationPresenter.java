package com.galmeto.bangim.app.common.conversation;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.galmeto.bangim.message.NormalConversation;
import com.tencent.TIMConversationType;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表控制基类：ConversationListManager 有变化时在主线程刷新列表
 */
public abstract class BaseConversationPresenter<T extends ArrayAdapter<NormalConversation>>
        implements ConversationListener, Observer {

    protected T adapter;

    protected ConversationCallback listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseConversationPresenter(T adapter) {
        this.adapter = adapter;
    }

    /**
     * Starts following the conversation list; the callback is told the unread total after each
     * refresh.
     */
    @Override
    public void attach(ConversationCallback callback) {
        this.listener = callback;
        ConversationListManager.getInstance().addObserver(this);
        refreshView();
    }

    /**
     * 是否显示该会话
     */
    public boolean accept(NormalConversation conversation) {
        return true;
    }

    /**
     * Unread messages of the listed conversations.
     */
    public int getUnreadCount() {
        int count = 0;
        List<NormalConversation> data = ConversationListManager.getInstance().getConversations();
        for (NormalConversation conversation : data) {
            if (accept(conversation)) {
                count += conversation.getUnreadCount();
            }
        }
        return count;
    }

    @Override
    public void markAllRead() {
        List<NormalConversation> data = ConversationListManager.getInstance().getConversations();
        for (NormalConversation conversation : data) {
            conversation.markRead();
        }
        refreshView();
    }

    @Override
    public void deleteConversation(int position) {
        NormalConversation conversation = adapter.getItem(position);
        if (conversation != null) {
            ConversationListManager.getInstance().removeConversation(TIMConversationType.C2C, conversation.getPeer());
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }
}
