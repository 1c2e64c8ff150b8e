// Stand-in for the Tencent IM SDK 2.x: told of changes to the friend list cache.
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriends(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);

    void OnAddFriendReqs(List reqs);

    void OnProxyStatusChange(TIMFriendshipProxyStatus status);
}
