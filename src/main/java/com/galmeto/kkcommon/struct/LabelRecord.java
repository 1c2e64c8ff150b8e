/*
 * Adds target, icon, content, read state, id, user and label fields to BaseRecord's shared row
 * fields.
 */
package com.galmeto.kkcommon.struct;

/**
 * A label (tag) record.
 */
public class LabelRecord extends BaseRecord {

    public long targetId;

    public String iconUrl;

    public String content;

    public int readState;

    public long id;

    public String activityUrl;

    public long userId;

    public String label;

}

