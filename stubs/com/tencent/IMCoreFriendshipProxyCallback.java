// Stand-in for the Tencent IM SDK 2.x: the core's friend-cache callback; identify names the user whose manager is told.
package com.tencent;

class IMCoreFriendshipProxyCallback {
    String identify;

    IMCoreFriendshipProxyCallback(String identify) {
        this.identify = identify;
    }
}
