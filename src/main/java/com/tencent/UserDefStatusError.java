/*
 * Runs on the main handler after a failed user-defined-status request, passing the native result
 * code and message to the callback.
 */
package com.tencent;

final class UserDefStatusError implements Runnable {
    private UserDefStatusCallback owner;
    private int code;
    private String message;

    UserDefStatusError(UserDefStatusCallback cb, int c, String msg) {
        owner = cb;
        code = c;
        message = msg;
    }

    @Override
    public final void run() {
        owner.callback.onError(code, message);
    }
}
