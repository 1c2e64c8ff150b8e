/*
 * Adds numeric fields to the BaseRecord; they start at 0 and carry no logic.
 */
package com.galmeto.kkcommon.struct;

/**
 * A list record with numeric values.
 */
public class NumericRecord extends BaseRecord {

    public int level;

    public long userId;

    public long balance;

    public long amount;

    public long expireTime;

}

