package com.galmeto.kkcommon.struct;

/**
 * Share facts for a post or page.
 */
public class ShareInfo2 {

    public long id;

    public String title;

    public int shareType;

    public int position;

    public int description;

    public String cover;

    public String leaderName;

    public long actorCount;

    public long memberCount;

    public String name;

    public String posterUrl;

}

