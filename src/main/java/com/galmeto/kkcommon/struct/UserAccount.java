package com.galmeto.kkcommon.struct;

/**
 * A stored login account.
 */
public class UserAccount {

    private int followIdBuffer;

    public int getFollowIdBuffer() {
        return followIdBuffer;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

}

