/*
 * Runs on the main handler to report a successful user-defined-status request to the callback.
 */
package com.tencent;

final class UserDefStatusSuccess implements Runnable {
    private UserDefStatusCallback owner;

    UserDefStatusSuccess(UserDefStatusCallback cb) {
        owner = cb;
    }

    @Override
    public final void run() {
        owner.callback.onSuccess();
    }
}
