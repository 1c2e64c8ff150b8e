/*
 * SQLiteOpenHelper for one user's message database file, named from the user id as "<userId>.db",
 * that also caches the store objects built on top of it. It keeps one shared group-notification
 * store and one message store per group id, each created lazily under notifyLock and handed this
 * helper. Deleting the whole file runs on a new thread through DeleteUserDatabaseTask, which reads
 * the context field. Upgrading from schema version 1 adds four columns to every table whose name
 * matches group_ followed by a digit from 1 to 9.
 */
package com.galmeto.kkcommon.contact.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDbHelper extends SQLiteOpenHelper {
    static final String TAG = MessageDbHelper.class.getSimpleName();
    Context context;
    private GroupNotificationStore groupNotificationDatabase;
    /**
     * A concurrent map lets clearGroupMessageDatabases clear it without notifyLock; the
     * get-then-put in getGroupMessageDatabase still needs the lock so two stores are never built
     * for one group.
     */
    private Map<Long, MultichatMessageStore> groupMessageDatabases = new ConcurrentHashMap<Long, MultichatMessageStore>();

    /**
     * Only handed out by getMsgLock; nothing in this class synchronizes on it, so callers share it
     * to serialize their own message work.
     */
    private Object msgLock = new Object();
    private Object notifyLock = new Object();

    public Object getMsgLock() {
        return msgLock;
    }

    public MessageDbHelper(Context context, long userId) {
        // Version 2 is the current schema; opening a file created at version 1 runs onUpgrade
        // first.
        super(context, String.format("%d.db", userId), null, 2);
        this.context = context;
    }

    /**
     * Creates no tables; a new file starts with none.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils2.verbose(TAG, ">>onCreate");

    }

    public GroupNotificationStore getGroupNotificationDatabase() {
        synchronized (notifyLock) {
            LogUtils2.verbose(TAG, "getGroupNotificationDatabase");
            if (groupNotificationDatabase == null) {
                groupNotificationDatabase = new GroupNotificationStore(context, this);
            }

            return groupNotificationDatabase;
        }
    }

    /**
     * Returns the cached store for groupId, building and caching it on first use; the check and
     * insert both run under notifyLock, so concurrent callers for one id get the same instance.
     */
    public MultichatMessageStore getGroupMessageDatabase(long groupId) {
        synchronized (notifyLock) {
            LogUtils2.verbose(TAG, "getGroupMessageDatabase:" + groupId);
            MultichatMessageStore groupMessageDatabase = groupMessageDatabases
                    .get(groupId);

            if (groupMessageDatabase == null) {
                groupMessageDatabase = new MultichatMessageStore(context,
                        this, groupId);
                groupMessageDatabases.put(groupId, groupMessageDatabase);
            }

            return groupMessageDatabase;
        }
    }

    /**
     * Drops only the cached object, so the next getGroupMessageDatabase call builds a fresh store;
     * no table is touched here.
     */
    public void clearGroupMessageDatabase(long groupId) {
        synchronized (notifyLock) {
            LogUtils2.verbose(TAG, "clearGroupMessageDatabase:" + groupId);
            groupMessageDatabases.remove(Long.valueOf(groupId));
        }
    }

    /**
     * Starts a new thread on each call and returns at once; the outcome is only logged by the
     * task.
     */
    public void deleteUserDatabaseAsync(long userId) {
        new Thread(new DeleteUserDatabaseTask(this, userId)).start();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils2.verbose(TAG, ">>XmppDatabaseHelper onUpgrade:" + oldVersion + "->"
                + newVersion);
        // Only oldVersion 1 has a migration; any other value skips straight to the final log line.
        switch (oldVersion) {
            case 1:
                db.beginTransaction();
                try {
                    //查询所有消息表的表名
                    String allTablesQuery = "select name from sqlite_master where type = 'table' and (name like 'group_1%' or name like 'group_2%'" +
                            "or name like 'group_3%' or name like 'group_4%' or name like 'group_5%'" +
                            "or name like 'group_6%' or name like 'group_7%' or name like 'group_8%' or name like 'group_9%' ) ;";
                    // In LIKE, _ matches any one character, so these patterns match any name of
                    // the form group, any character, then a digit 1 to 9.
                    Cursor c = db.rawQuery(allTablesQuery, null);
                    List<String> tableNames = new ArrayList<String>();
                    if (c != null) {
                        // Names are collected first and the cursor closed before any ALTER
                        // statement runs.
                        for (boolean moveToFirst = c.moveToFirst(); moveToFirst; moveToFirst = c.moveToNext()) {
                            tableNames.add(c.getString(0));
                        }
                        c.close();
                        //在所有表中添加 actor_id,actor_name,signature,app_source字段，默认为空
                        for (String tableName : tableNames) {
                            // Each table gains actor_id, actor_name, signature and app_source;
                            // with no default given, existing rows hold NULL in them.
                            String alter1 = "ALTER TABLE " + tableName + " ADD COLUMN actor_id INTEGER(64)";
                            String alter2 = "ALTER TABLE " + tableName + " ADD COLUMN actor_name TEXT";
                            String alter3 = "ALTER TABLE " + tableName + " ADD COLUMN signature TEXT";
                            String alter4 = "ALTER TABLE " + tableName + " ADD COLUMN app_source INTEGER";
                            db.execSQL(alter1);
                            db.execSQL(alter2);
                            db.execSQL(alter3);
                            db.execSQL(alter4);
                        }
                        LogUtils2.verbose(TAG, ">>XmppDatabaseHelper onUpgrade succeed");
                    }
                    // Reached only if every ALTER ran; an exception skips it, so endTransaction
                    // rolls this step back, and the exception is logged, not rethrown.
                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    LogUtils2.error(TAG, e.getMessage());
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }

                break;
        }

        LogUtils2.verbose(TAG, "onUpgrade ok");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Runs without notifyLock, relying on the concurrent map for the clear itself.
     */
    public void clearGroupMessageDatabases() {
        groupMessageDatabases.clear();
    }
}
