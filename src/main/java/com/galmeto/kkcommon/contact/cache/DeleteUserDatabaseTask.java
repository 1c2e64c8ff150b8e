/*
 * Runnable that deletes one user's SQLite database file, named from the user id (user 42 gives
 * 42.db), through the helper's context and logs whether the deletion succeeded.
 */
package com.galmeto.kkcommon.contact.cache;

import com.galmeto.kkcommon.util.LogUtils2;

class DeleteUserDatabaseTask implements Runnable {
    final MessageDbHelper helper;
    final long userId;

    DeleteUserDatabaseTask(MessageDbHelper helper, long userId) {
        this.helper = helper;
        this.userId = userId;
    }

    @Override
    public void run() {
        boolean sus = helper.context
                .deleteDatabase(String.format("%d.db", userId));
        LogUtils2.error(MessageDbHelper.TAG, "asynDeleteAllMsgByUserId  userid = " + userId
                + ", suc = " + sus);
    }
}
