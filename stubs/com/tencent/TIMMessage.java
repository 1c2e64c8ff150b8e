// Stand-in for the Tencent IM SDK 2.x: a message made of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);

    final long id = nextId.getAndIncrement();
    private final List<TIMElem> elements = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender = "";
    boolean self;

    /** Adds an element; 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return String.valueOf(id);
    }

    public long getMsgUniqueId() {
        return id;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        if (conversation == null) {
            return false;
        }
        synchronized (conversation.messages) {
            status = TIMMessageStatus.HasDeleted;
            return conversation.messages.remove(this);
        }
    }

    /** Deletes the message from local storage, which here is its conversation. */
    public boolean DeleteFromStorage() {
        return remove();
    }
}
