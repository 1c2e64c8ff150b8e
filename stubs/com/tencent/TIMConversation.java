// Stand-in for the Tencent IM SDK 2.x: a conversation with one peer; its messages are kept in memory, newest last.
package com.tencent;

import com.tencent.imsdk.IMMsfCoreProxy;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMManager manager;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    private long readUpTo;

    /** A one-to-one conversation with this peer that is not in the manager's list. */
    public TIMConversation(String peer) {
        this(TIMManager.getInstance(), TIMConversationType.C2C, peer);
    }

    TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
        this.manager = manager;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Keeps the message here as sent by the signed-in user; with nobody signed in the send fails and the message is marked so. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        // The message is marked sent here without reaching any server, so the peer never gets it;
        // the IM SDK delivers it through its server.
        add(msg);
        msg.self = true;
        msg.sender = manager.getIdentification();
        if (msg.sender.isEmpty()) {
            msg.status = TIMMessageStatus.SendFail;
            if (callback != null) {
                IMMsfCoreProxy.mainHandler.post(() -> callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            }
            return;
        }
        msg.status = TIMMessageStatus.SendSucc;
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(() -> callback.onSuccess(msg));
        }
    }

    void add(TIMMessage msg) {
        synchronized (messages) {
            msg.conversation = this;
            messages.remove(msg);
            messages.add(msg);
        }
    }

    /** Up to count messages older than last (or the newest ones for null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        // Only the in-memory list is read here, whereas the IM SDK's getMessage may also fetch
        // messages from its server.
        final List<TIMMessage> result = older(count, last);
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        getMessage(count, last, callback);
    }

    private List<TIMMessage> older(int count, TIMMessage last) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        return result;
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return older((int) Math.min(count, Integer.MAX_VALUE), null);
    }

    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (messages) {
            for (TIMMessage m : messages) {
                if (!m.self && m.id > readUpTo) {
                    n++;
                }
            }
        }
        return n;
    }

    public void setReadMessage() {
        synchronized (messages) {
            if (!messages.isEmpty()) {
                readUpTo = messages.get(messages.size() - 1).id;
            }
        }
    }

    /** The peer's identifier (the SDK's spelling). */
    public String getIdentifer() {
        return peer;
    }

    /** Deletes this conversation's messages kept on the device. */
    public void deleteLocalMessage(final TIMCallBack callback) {
        synchronized (messages) {
            messages.clear();
        }
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(callback::onSuccess);
        }
    }
}
