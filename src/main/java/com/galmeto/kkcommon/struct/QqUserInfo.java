/*
 * QQ variant of BaseUserInfo that carries the sign-in token fields and reports platform 1.
 */
package com.galmeto.kkcommon.struct;

public class QqUserInfo extends BaseUserInfo {

    private static final long serialVersionUID = 4659090902457062450L;

    /** QQ sign-in values the register and pay requests send. */
    public String accessToken;
    public String token;
    public String pf;
    public String pfKey;
    public String sessionId;

    @Override
    public int getPlatform() {
        return 1;
    }

    @Override
    public String toString() {
        return "QQUserInfo[uid=" + uid + ",name=" + name + ",gender=" + gender + ",profileImageUrl=" + profileImageUrl + "]";
    }

}
