/*
 * Serializable list entry with public id, avatar, url, nickname, desc, level and score fields;
 * ResultList collects these in its items.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;

public class ListItem implements Serializable {
    private static final long serialVersionUID = 1456470035605640492L;
    public int id;
    public String avatar;
    public String url;
    public String nickname;
    public String desc;
    public int level;
    public int score;
}
