/*
 * Delivers one fetched UserInfo to the listener of the callback that produced it, run through the
 * main handler.
 */
package com.galmeto.bangim.app.common;

class UserInfoNotifier implements Runnable {

    final UserInfoCallback owner;
    final UserInfo userInfo;

    UserInfoNotifier(UserInfoCallback owner, UserInfo userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        owner.listener.onUserInfo(userInfo);
    }

}
