/*
 * Adds a user id and a text to the BaseRecord; both start unset.
 */
package com.galmeto.kkcommon.struct;

/**
 * A text record of a list.
 */
public class TextRecord extends BaseRecord {

    public long userId;

    public String text;

}

