package com.galmeto.kkcommon.struct;

/**
 * One conversation or notice row of the message list.
 */
public class MsgSheet {

    public String iconUrl;

    public int context;

    public String title;

    public long targetId;

    public int msgType;

    public String content;

    public long time;

    public long count;

    public long userId;

    public String imageUrl;

    public long msgId;

    public int index;

    public int type;

    public long roomId;

    public int extra;

    public long chatUserId;

    public long ownerId;

    public String chatKey;

    public int chatType;

    public int subtitle;

    public long id;

    public int attachment;

    public int readState;

    public long relatedId;

}

