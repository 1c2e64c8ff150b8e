/*
 * Row fields shared by the list records; MsgSheet and LabelRecord extend it, and MsgSheet's copy
 * constructor copies these fields along with its own.
 */
package com.galmeto.kkcommon.struct;

/**
 * A generic list record (id, titles, picture, time) the list parsers fill.
 */
public class BaseRecord {

    public String subtitle;

    public String imageUrl;

    public long time;

    public long count;

    public int state;

    public String title;

    public long recordId;

    public int readFlag;

    public String message;

    public int type;

    public boolean selected;

    public int pageNo;

}

