// Stand-in for Tencent YSDK: the result of a sign-in; ret 0 with flag 0 means signed in.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    String accessToken = "";
    String payToken = "";
    String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** The token of a type: 1 access, 2 pay, 3 refresh; not signed in, so no expiration is set. */
    public UserToken getTokenByType(int type) {
        switch (type) {
            case 1:
                return new UserToken(type, accessToken);
            case 2:
                return new UserToken(type, payToken);
            case 3:
                return new UserToken(type, refreshToken);
            default:
                return new UserToken(type, "");
        }
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + "}";
    }
}
