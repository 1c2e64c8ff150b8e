/*
 * Caches contact profiles in a local SQLite table with one row per user id. saveContactInfo
 * upserts a UserInfo: it updates by user_id, inserts when no row changed, and stores the per-group
 * nickname map as a JSON object in user_text. queryContactInfo reads the row back and rebuilds
 * that map, keeping only groups the group cache currently holds. Both methods hold the instance's
 * lock around their database work and close the handle when done, so each call reopens it through
 * SQLiteOpenHelper.
 */
package com.galmeto.kkcommon.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoDbHelper extends SQLiteOpenHelper {

    public ContactInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

	private Context context;
	/**
	 * Serializes queryContactInfo and saveContactInfo on this instance; a second helper on the
	 * same file has its own lock and is not excluded.
	 */
	private Object lock = new Object();
    private static final String TAG = ContactInfoDbHelper.class.getSimpleName();
    private static final String DB_NAME = "contact_info.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_CONTACT_INFO = "contact_info";

    /**
     * user_id is the primary key, so the table holds at most one row per user; user_data is
     * declared but never written or read in this class.
     */
    private static final String CREATE_TABLE_CONTACT_INFO = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CONTACT_INFO
            + " (user_id INTEGER(64) PRIMARY KEY,"
            + "user_name TEXT,"
            + "avatar TEXT,"
            + "gender INTEGER,"
            + "actorLevel INTEGER,"
            + "richLevel INTEGER,"
            + "lucky_id INTEGER(64),"
            + "user_data INTEGER,"
            + "user_text TEXT);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * IF NOT EXISTS makes a repeated call harmless, and an SQLException is only logged, so
     * onCreate returns normally even when the table was not made.
     */
    private void createTable(SQLiteDatabase db) {
        // Create table
        try {
            LogUtils2.debug(TAG, "sql =" + CREATE_TABLE_CONTACT_INFO);
            db.execSQL(CREATE_TABLE_CONTACT_INFO);
        } catch (SQLException e) {
            LogUtils2.debug(TAG, e.toString());
        }
    }

    /**
     * Returns null when no readable handle is available or no row has this id; otherwise a
     * UserInfo filled from the row's columns.
     */
    public UserInfo queryContactInfo(long userId) {
        SQLiteDatabase db = this.getReadableDatabase();
        UserInfo contact = null;
        if (db == null) {
            LogUtils2.error(TAG,
                    "getContactInfoByUserId but getReadableDatabase null");
            return null;
        }

		synchronized (lock) {
            String querySql = " SELECT * FROM " + TABLE_CONTACT_INFO + " WHERE " + "user_id" + " = " + userId;
            Cursor cursor = db.rawQuery(querySql, null);
            boolean contactFound;
            contactFound = cursor.moveToFirst();
            if (contactFound) {
                contact = new UserInfo();
                contact.setUserId(CommonUtils.getLongColumn(cursor, "user_id"));
                contact.setNickname(CommonUtils.getStringColumn(cursor, "user_name"));
                contact.avatar = CommonUtils.getStringColumn(cursor, "avatar");
                contact.setGender(CommonUtils.getIntColumn(cursor, "gender"));
                contact.actorLevel = CommonUtils.getIntColumn(cursor, "actorLevel");
                contact.setRichLevel(CommonUtils.getIntColumn(cursor, "richLevel"));
                contact.setLuckId(CommonUtils.getIntColumn(cursor, "lucky_id"));
                
                // user_text holds the JSON written by saveContactInfo, keyed by group id in
                // decimal, for example {"42":"nick"}; when it is empty or null, groupNicks is left
                // unset.
                String groupNicks = CommonUtils.getStringColumn(cursor, "user_text");

                if (!TextUtils.isEmpty(groupNicks)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(groupNicks);
                        Map<Long, String> groupIdNick = new HashMap<>();
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // A key that is not a number throws inside this inner try and is
                            // skipped without losing the others. A group is kept only while the
                            // group chat is logged in and its cache holds that id: stored
                            // {"42":"a","7":"b"} with only 42 cached yields {42=a}, and while
                            // logged out the map comes back empty.
                            try {
                                long groupId = Long.parseLong(key);
                                if (GroupChatManager.getInstance().isLogined() && GroupChatManager.getInstance().getGroupManager().getGroupCache().containsGroup(groupId)) {
                                    String remarkValue = obj.getString(String.valueOf(groupId));
                                    groupIdNick.put(groupId, remarkValue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The map is set even when every key was filtered out; malformed JSON
                        // throws before this line, so groupNicks stays unset.
                        contact.setGroupNicks(groupIdNick);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
            db.close();
        }
        return contact;
    }

    /**
     * Returns false for null input, when no writable handle is available, or when an SQLException
     * reaches the catch; returns true once the transaction is marked successful.
     */
    public boolean saveContactInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) {
            LogUtils2.error(TAG,
                    "updateContactInfoByUserId but getWritableDatabase null");
            return false;
        }
		synchronized (lock) {
            boolean success;
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();

                cv.put("user_id", userInfo.getUserId());
                cv.put("user_name", userInfo.getNickname());
                cv.put("avatar", userInfo.avatar);
                cv.put("gender", userInfo.getGender());
                cv.put("actorLevel", userInfo.actorLevel);
                cv.put("richLevel", userInfo.getRichLevel());
                cv.put("lucky_id", userInfo.getLuckId());
                
                // With a null map user_text is left out of the values, so an update keeps the
                // stored JSON and an insert leaves the column NULL.
                Map<Long, String> groupNicks = userInfo.getGroupNicks();
                JSONObject object = new JSONObject();
                if (groupNicks != null) {
                    for (long id : groupNicks.keySet()) {
                        String nick = groupNicks.get(id);
                        try {
                            object.put(String.valueOf(id), nick);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cv.put("user_text", object.toString());
                }
                // update returns the number of rows changed, so 0 means this user has no row yet
                // and the same values are inserted instead.
                long seq = db.update(TABLE_CONTACT_INFO, cv, "user_id=?", new String[]{String.valueOf(userInfo.getUserId())});
                
                if (seq <= 0) {
                    db.insert(TABLE_CONTACT_INFO, null, cv);
                }

                // endTransaction commits only when this line was reached; an SQLException thrown
                // earlier skips it and the transaction is rolled back.
                db.setTransactionSuccessful();
                success = true;
            } catch (SQLException e) {
                success = false;
            } finally {
                db.endTransaction();
            }
            db.close();
            return success;
        }
    }
}
