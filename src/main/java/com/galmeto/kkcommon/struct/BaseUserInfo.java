/*
 * Adds user ids, the third-party identity, names and picture fields on top of UserAccount. Public
 * fields are assigned directly, while avatar, thumbnail, rank, status and openPlatform are
 * protected and read through getters.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * The account facts every kind of user record shares: ids, the third-party (open platform)
 * identity, name, gender and picture.
 */
public class BaseUserInfo extends UserAccount implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances loadable after compatible field changes,
     * which a derived id would not.
     */
    private static final long serialVersionUID = 1L;

    public long userId;
    public String uid;
    public String openId;
    public String unionId;
    public String name;
    public String nickname;
    public String nickName;
    public int gender;
    public String photo;
    public String avatarUrl;
    public String profileImageUrl;
    public int hostLevel;

    protected String avatar;
    protected String thumbnail;
    protected int rank;
    protected int status;
    protected int openPlatform;

    /** The third-party platform of the account (1 QQ), 0 for none. */
    public int getPlatform() {
        return openPlatform;
    }

    /**
     * Goes through getPlatform rather than the field, so a subclass that overrides getPlatform
     * changes this result too, while getOpenPlatform always reads the field.
     */
    public int getPlatformType() {
        return getPlatform();
    }

    public int getOpenPlatform() {
        return openPlatform;
    }

    /** The kind of record; plain user records are 0. */
    public int getType() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }
}
