/*
 * Keeps an in-memory list of the SDK's one-to-one (C2C) conversations, each with its latest
 * message, sorted by NormalConversation's natural order. It observes ImStore: a TIMMessage updates
 * or creates one conversation, and any other notification reloads the whole list from TIMManager.
 * Every change runs under the instance lock, and observers are notified after the lock is
 * released. getConversations hands out copies, so callers never share the live list.
 */
package com.galmeto.bangim.app.common.conversation;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.message.MessageFactory;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表：SDK 里的单聊会话及各自最后一条消息；有变化时通知观察者
 */
public class ConversationListManager extends Observable implements Observer {

    private static final String TAG = "ConversationListManager";

    private static ConversationListManager instance;

    private final ArrayList<NormalConversation> conversations = new ArrayList<>();

    /**
     * 当前定向私信的对象（主播）
     */
    private long accountId;

    public static synchronized ConversationListManager getInstance() {
        if (instance == null) {
            instance = new ConversationListManager();
        }
        return instance;
    }

    public void setAccount(RoomDetail user) {
        // A null room detail resets the target to 0.
        accountId = user == null ? 0 : user.getUserId();
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * A copy, newest first.
     */
    public synchronized ArrayList<NormalConversation> getConversations() {
        return new ArrayList<>(conversations);
    }

    /**
     * 从 SDK 重新读出全部单聊会话
     */
    public void loadConversations() {
        synchronized (this) {
            conversations.clear();
            // The list is rebuilt from scratch; null entries and conversations of any type other
            // than C2C are skipped.
            long count = TIMManager.getInstance().getConversationCount();
            for (long i = 0; i < count; i++) {
                TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
                if (c == null || c.getType() != TIMConversationType.C2C) {
                    continue;
                }
                NormalConversation conversation = new NormalConversation(c);
                // Only the newest message is fetched; a conversation with no messages is still
                // listed, just without a setLastMessage call.
                List<TIMMessage> last = c.getLastMsgs(1);
                if (!last.isEmpty()) {
                    conversation.setLastMessage(MessageFactory.create(last.get(0)));
                }
                conversations.add(conversation);
            }
            sort();
        }
        IMLogger.verbose(TAG, "loadConversations " + conversations.size());
        // Observers are notified outside the synchronized block, so their code does not run while
        // the list lock is held.
        changed();
    }

    /**
     * 新消息或发出的消息成为会话的最后一条
     */
    public void updateLastMessage(TIMMessage message) {
        // Messages with no conversation, or from a non-C2C conversation, are ignored and no
        // notification is sent.
        if (message == null || message.getConversation() == null
                || message.getConversation().getType() != TIMConversationType.C2C) {
            return;
        }
        synchronized (this) {
            NormalConversation conversation = find(message.getConversation().getPeer());
            // A message for a peer not yet listed adds a new conversation, so the first message
            // from someone makes them appear without a full reload.
            if (conversation == null) {
                conversation = new NormalConversation(message.getConversation());
                conversations.add(conversation);
            }
            conversation.setLastMessage(MessageFactory.create(message));
            sort();
        }
        changed();
    }

    /**
     * 会话的最后一条消息被删掉后，用剩下的最新一条重算
     */
    public void refreshLastMessage(TIMMessage message) {
        // Delegates to updateLastMessage; the caller passes the message that should become the
        // summary.
        updateLastMessage(message);
    }

    /**
     * 会话已没有消息：保留会话，清掉摘要
     */
    public void refreshLastMessage(String peer) {
        synchronized (this) {
            NormalConversation conversation = find(peer);
            if (conversation != null) {
                conversation.setLastMessage(null);
                sort();
            }
        }
        changed();
    }

    public void removeConversation(TIMConversationType type, String peer) {
        TIMManager.getInstance().deleteConversation(type, peer);
        synchronized (this) {
            NormalConversation conversation = find(peer);
            if (conversation != null) {
                conversations.remove(conversation);
            }
        }
        // Observers are notified even when the peer was not in the list.
        changed();
    }

    public void clear() {
        synchronized (this) {
            conversations.clear();
        }
        changed();
    }

    private NormalConversation find(String peer) {
        for (NormalConversation conversation : conversations) {
            // Matched by peer id only; a null peer matches nothing.
            if (peer != null && peer.equals(conversation.getPeer())) {
                return conversation;
            }
        }
        return null;
    }

    private void sort() {
        java.util.Collections.sort(conversations);
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }

    /**
     * New messages from ImStore.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Anything other than a single TIMMessage, including null, triggers a full reload.
        if (data instanceof TIMMessage) {
            updateLastMessage((TIMMessage) data);
        } else {
            loadConversations();
        }
    }
}
