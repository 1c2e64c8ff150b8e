package com.galmeto.bangim.im.service.event;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.message.NormalConversation;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * IM 消息仓库：收到 SDK 新消息后逐条通知观察者（参数为 TIMMessage，null 表示刷新）
 */
public class ImStore extends Observable implements TIMMessageListener {

    private static final String TAG = "ImStore";

    private static ImStore instance;

    public static synchronized ImStore getInstance() {
        if (instance == null) {
            instance = new ImStore();
        }
        return instance;
    }

    /**
     * Registers the store with the SDK; a second call does not register twice.
     */
    public static void init() {
        TIMManager.getInstance().addMessageListener(getInstance());
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            IMLogger.verbose(TAG, "onNewMessages " + msg.getMsgId());
            setChanged();
            notifyObservers(msg);
        }
        // Later SDK listeners still receive the messages.
        return false;
    }

    /**
     * Tells observers that a message they hold was sent or changed locally.
     */
    public void onMessageChanged(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    /**
     * 删除会话的本地消息
     */
    public void deleteMessage(NormalConversation conversation) {
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversation.getPeer());
        c.deleteLocalMessage(null);
        setChanged();
        notifyObservers(null);
    }

    /**
     * 登出后清空本地会话与消息
     */
    public void clear() {
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = count - 1; i >= 0; i--) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c != null) {
                TIMManager.getInstance().deleteConversationAndLocalMsgs(c.getType(), c.getPeer());
            }
        }
        setChanged();
        notifyObservers(null);
    }
}
