/*
 * Public fields hold one entry's id, three strings and a level, and the class is Serializable with
 * serialVersionUID fixed at 1.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

/**
 * A short user or topic entry. Topics are carried in the same slots: serverId holds the topic id,
 * nickName the topic text, avatarUrl the introduction, location the image URL and level the
 * total count.
 */
public class UserBrief implements Serializable {

    private static final long serialVersionUID = 1L;

    public long serverId;

    public String nickName;

    public String avatarUrl;

    public String location;

    public int level;
}
