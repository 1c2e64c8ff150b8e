/*
 * Runs on the main handler to deliver the converted status list to the value callback.
 */
package com.tencent;

import java.util.List;

final class UserStatusSuccess implements Runnable {
    private UserStatusCallback owner;
    private List list;

    UserStatusSuccess(UserStatusCallback cb, List l) {
        owner = cb;
        list = l;
    }

    @Override
    public final void run() {
        owner.callback.onSuccess(list);
    }
}
