/*
 * One message-list row built on BaseRecord, with three constructors: a plain one, a reflective
 * copy and one that fills the row from a group ChatMessage and an unread count.
 */
package com.galmeto.kkcommon.struct;

/**
 * One conversation or notice row of the message list.
 */
public class MsgSheet extends BaseRecord {

    public String iconUrl;

    public long context;

    public long targetId;

    public int msgType;

    public String content;

    public long userId;

    public long msgId;

    public int index;

    public long roomId;

    public String extra;

    public long chatUserId;

    public long ownerId;

    public String chatKey;

    public int chatType;

    public long id;

    public String attachment;

    public int readState;

    public long relatedId;


    public MsgSheet() {
    }

    /** A copy of another sheet. */
    public MsgSheet(MsgSheet other) {
        // The walk starts at MsgSheet and climbs to Object, copying every non-static field of
        // MsgSheet and BaseRecord by reference, so object fields are shared with the source.
        // Fields declared only in a subclass of MsgSheet are not visited, and a null other makes
        // get throw NullPointerException.
        for (Class<?> c = MsgSheet.class; c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(other));
                } catch (IllegalAccessException e) {
                    // The checked exception is rethrown unchecked so the constructor needs no
                    // throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The message-box row of a group chat message: the group, the sender, the time and the number
     * of unread messages.
     */
    public MsgSheet(com.galmeto.kkcommon.event.model.ChatMessage message, int unread) {
        this.targetId = message.getToId();
        this.chatUserId = message.getFromId();
        this.time = message.getSortTime();
        // count and index both get the unread number; for example, 3 unread gives count 3 and
        // index 3, with the int widened into the long count.
        this.count = unread;
        this.index = unread;
    }
}
