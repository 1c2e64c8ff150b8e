/*
 * Runs one delayed login attempt, raising the shared retryCount before calling login again with
 * the saved user id and account; LoginImCallback resets the count on success.
 */
package com.galmeto.bangim.app.common;

import java.util.TimerTask;

/**
 * 重登录任务
 */
class RetryLoginTask extends TimerTask {

    final LoginBusiness business;
    final long userId;
    final String account;

    RetryLoginTask(LoginBusiness business, long userId, String account) {
        this.business = business;
        this.userId = userId;
        this.account = account;
    }

    @Override
    public void run() {
        business.retryCount++;
        business.login(userId, account);
    }

}
