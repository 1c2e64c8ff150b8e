/*
 * Holds one list row as plain fields with no logic; ids and count are long, the rest int or
 * String, all starting at 0 or null.
 */
package com.galmeto.kkcommon.struct;

/**
 * A small list record (id, name, value).
 */
public class SimpleRecord {

    public int level;

    public int type;

    public String roomName;

    public String content;

    public long roomId;

    public int rank;

    public int timestamp;

    public String name;

    public String nick;

    public long id;

    public String avatar;

    public int sex;

    public long count;

}

