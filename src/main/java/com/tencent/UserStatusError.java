/*
 * Runs on the main handler after a failed status query, passing the native result code and message
 * to the callback.
 */
package com.tencent;

final class UserStatusError implements Runnable {
    private UserStatusCallback owner;
    private int code;
    private String message;

    UserStatusError(UserStatusCallback cb, int c, String msg) {
        owner = cb;
        code = c;
        message = msg;
    }

    @Override
    public final void run() {
        owner.callback.onError(code, message);
    }
}
