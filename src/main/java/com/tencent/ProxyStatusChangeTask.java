/*
 * Runnable that reports a friendship proxy status change by passing the stored status to
 * OnProxyStatusChange on the listener of the TIMManager instance chosen by callback.identify.
 */
package com.tencent;

final class ProxyStatusChangeTask implements Runnable {
    private com.tencent.IMCoreFriendshipProxyCallback callback;
    private TIMFriendshipProxyStatus status;

    ProxyStatusChangeTask(com.tencent.IMCoreFriendshipProxyCallback callback, TIMFriendshipProxyStatus status) {
        this.callback = callback;
        this.status = status;
    }

    public final void run() {
        TIMManager.getInstanceById(callback.identify).getFriendshipProxyListener().OnProxyStatusChange(this.status);
    }
}
