// Stand-in for the Tencent IM SDK 2.x: the local friend list cache; nothing is synced without a server, so it holds no groups.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy instance = new TIMFriendshipProxy();
    private final List<TIMFriendGroup> groups = new ArrayList<>();

    public static TIMFriendshipProxy getInstance() {
        return instance;
    }

    /** The groups with these names, or all groups for null. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> groupNames) {
        // The names are ignored here and a copy of every group is returned, which is always empty;
        // the IM SDK returns only the named groups.
        return new ArrayList<>(groups);
    }
}
