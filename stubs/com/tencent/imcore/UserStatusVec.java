// Stand-in for the Tencent IM SDK 2.x (imcore): a list of user statuses.
package com.tencent.imcore;

import java.util.ArrayList;

public class UserStatusVec {
    private final ArrayList<UserStatus> items = new ArrayList<>();

    public boolean empty() {
        return items.isEmpty();
    }

    public long size() {
        return items.size();
    }

    public UserStatus get(int i) {
        return items.get(i);
    }

    public void add(UserStatus status) {
        items.add(status);
    }
}
