package com.galmeto.kkcommon.struct;

/**
 * A text record of a list.
 */
public class TextRecord {

    public long userId;

    public int subtitle;

    public String title;

    public String imageUrl;

    public long time;

    public int state;

    public long recordId;

    public String text;

}

