package com.galmeto.kkcommon.struct;

/**
 * A record with a sequence number.
 */
public class SequenceRecord {

    public long targetId;

    public long userId;

    public String title;

    public String iconUrl;

    public String content;

    public long time;

    public int readState;

    public long id;

    public long sequenceId;

    public int subtitle;

    public String imageUrl;

    public int state;

    public long recordId;

}

