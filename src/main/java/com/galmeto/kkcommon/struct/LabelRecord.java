package com.galmeto.kkcommon.struct;

/**
 * A label (tag) record.
 */
public class LabelRecord {

    public long targetId;

    public String title;

    public String iconUrl;

    public String content;

    public long time;

    public int readState;

    public long id;

    public String activityUrl;

    public long userId;

    public int subtitle;

    public String imageUrl;

    public int state;

    public long recordId;

    public int label;

}

