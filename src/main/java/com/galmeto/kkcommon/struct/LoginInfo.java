/*
 * Holds a third-party sign-in result in six public string fields and gives it value equality.
 * equals and hashCode cover the same six fields in the same order, each compared or hashed
 * null-safely, so two instances that are equal always produce the same hash.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 第三方用户登录信息
 */
public class LoginInfo implements Serializable {

    /**
     * Kept fixed so that serialized forms still match this class while its fields stay compatible.
     */
    private static final long serialVersionUID = 6586160766159582821L;
    
    public String openId;
    public String nickname;
    public String avatarUrl;
    public String accessToken;
    public String region;
    public String expiresIn;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginInfo loginInfo = (LoginInfo) o;

        // Each field check follows the same pattern: both null counts as a match, only one null
        // counts as a mismatch, and otherwise String.equals decides.
        if (openId != null ? !openId.equals(loginInfo.openId) : loginInfo.openId != null)
            return false;
        if (nickname != null ? !nickname.equals(loginInfo.nickname) : loginInfo.nickname != null)
            return false;
        if (avatarUrl != null ? !avatarUrl.equals(loginInfo.avatarUrl) : loginInfo.avatarUrl != null)
            return false;
        if (accessToken != null ? !accessToken.equals(loginInfo.accessToken) : loginInfo.accessToken != null)
            return false;
        if (region != null ? !region.equals(loginInfo.region) : loginInfo.region != null)
            return false;
        return expiresIn != null ? expiresIn.equals(loginInfo.expiresIn) : loginInfo.expiresIn == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so an instance with all six fields null hashes to 0.
        int result = openId != null ? openId.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (expiresIn != null ? expiresIn.hashCode() : 0);
        return result;
    }
}
