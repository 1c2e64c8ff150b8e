// Stand-in for the Tencent IM SDK 2.x: a user's profile.
package com.tencent;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
