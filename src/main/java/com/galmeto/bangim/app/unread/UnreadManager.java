package com.galmeto.bangim.app.unread;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 未读数：单聊会话未读消息之和，变化时在主线程告知监听者
 */
public class UnreadManager implements Observer {

    public interface UnreadListener {
        void onUnreadChanged(int count);
    }

    private static UnreadManager instance;

    /**
     * 系统消息未读数（不在 IM 会话里）
     */
    public int systemUnreadCount;

    /**
     * 消息页其它来源的未读数
     */
    public int extraUnreadCount;

    private final List<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UnreadManager getInstance() {
        if (instance == null) {
            instance = new UnreadManager();
        }
        return instance;
    }

    public void addListener(UnreadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 所有单聊会话的未读数
     */
    public int getTotalUnread() {
        int total = 0;
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c != null && c.getType() == TIMConversationType.C2C) {
                total += c.getUnreadMessageNum();
            }
        }
        return total;
    }

    public int getUnreadCount() {
        return getTotalUnread();
    }

    /**
     * 与某人的会话的未读数
     */
    public int getUnreadCount(String peer) {
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c != null && c.getType() == TIMConversationType.C2C && c.getPeer().equals(peer)) {
                return (int) c.getUnreadMessageNum();
            }
        }
        return 0;
    }

    /**
     * 全部置为已读
     */
    public void clearUnread() {
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c != null) {
                c.setReadMessage();
            }
        }
        notifyListeners();
    }

    /**
     * A message was shown on the messages tab.
     */
    public void onMessage(TIMMessage msg) {
        notifyListeners();
    }

    private void notifyListeners() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int total = getTotalUnread();
                for (UnreadListener listener : listeners) {
                    listener.onUnreadChanged(total);
                }
            }
        });
    }

    /**
     * New messages from ImStore.
     */
    @Override
    public void update(Observable observable, Object data) {
        notifyListeners();
    }
}
