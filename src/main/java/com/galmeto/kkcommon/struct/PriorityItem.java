package com.galmeto.kkcommon.struct;

/**
 * BaseRecord with a priority and a duration.
 */
public class PriorityItem extends BaseRecord {
    /**
     * 优先级
     */
    public int priority;
    /**
     * 持续时间
     */
    public long duration;

    /** The owner of the message box the record belongs to. */
    public long userId;

    public long targetId;

    public int gender;

    public String iconUrl;

    public String content;

    public int readState;

    public long id;
}
