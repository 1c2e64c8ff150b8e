package com.galmeto.kkcommon.struct;

/**
 * A list record with numeric values.
 */
public class NumericRecord {

    public int level;

    public long userId;

    public long balance;

    public long amount;

    public int subtitle;

    public String title;

    public long expireTime;

    public String imageUrl;

    public long time;

    public int state;

    public long recordId;

}

