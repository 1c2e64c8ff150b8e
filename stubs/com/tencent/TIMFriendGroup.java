// Stand-in for the Tencent IM SDK 2.x: a named group of friends.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    private String groupName = "";
    private final List<TIMUserProfile> profiles = new ArrayList<>();

    public List<TIMUserProfile> getProfiles() {
        return profiles;
    }

    public String getGroupName() {
        return groupName;
    }
}
