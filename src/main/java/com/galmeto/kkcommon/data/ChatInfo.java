/*
 * Serializable record of one chat entry, exposing index, level, name, content, size and a checked
 * flag as public fields.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private static final long serialVersionUID = -2500321087867948246L;
    public int index;
    public int level;
    public String name;
    public String content;
    public int size;
    public boolean checked;
}
