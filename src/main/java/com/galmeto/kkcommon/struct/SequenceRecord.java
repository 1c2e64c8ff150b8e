/*
 * Adds ids, text and a read state to the BaseRecord; all start at 0 or null.
 */
package com.galmeto.kkcommon.struct;

/**
 * A record with a sequence number.
 */
public class SequenceRecord extends BaseRecord {

    public long targetId;

    public long userId;

    public String iconUrl;

    public String content;

    public int readState;

    public long id;

    public long sequenceId;

}

