/*
 * Runnable that passes a list of friend requests to the friendship proxy listener's
 * OnAddFriendReqs, on the TIMManager instance chosen by callback.identify.
 */
package com.tencent;

import java.util.List;

final class AddFriendReqsTask implements Runnable {
    private com.tencent.IMCoreFriendshipProxyCallback callback;
    private List items;

    AddFriendReqsTask(com.tencent.IMCoreFriendshipProxyCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    public final void run() {
        TIMManager.getInstanceById(callback.identify).getFriendshipProxyListener().OnAddFriendReqs(this.items);
    }
}
