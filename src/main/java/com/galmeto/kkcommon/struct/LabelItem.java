package com.galmeto.kkcommon.struct;

/**
 * BaseRecord carrying a label.
 */
public class LabelItem extends BaseRecord {
    /**
     * 标签
     */
    public String label;

    /** The owner of the message box the record belongs to. */
    public long userId;

    public long targetId;

    public String iconUrl;

    public String largeImage;

    public String content;

    public int readState;

    public long id;
}
