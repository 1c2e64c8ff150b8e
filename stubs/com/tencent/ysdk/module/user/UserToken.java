// Stand-in for Tencent YSDK: one token of a sign-in result with its expiration time.
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value;
    public long expiration;

    public UserToken(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
