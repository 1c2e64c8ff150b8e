// Stand-in for the Tencent IM SDK 2.x: state of the local friend list cache.
package com.tencent;

public enum TIMFriendshipProxyStatus {
    TIM_FRIENDSHIP_STATUS_NONE, TIM_FRIENDSHIP_STATUS_SYNCING, TIM_FRIENDSHIP_STATUS_SYNCED, TIM_FRIENDSHIP_STATUS_FAILED
}
