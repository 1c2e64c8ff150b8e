/*
 * Keeps the message-page list in SQLite, one row per owner, type, msgId and roomId, holding the
 * unread count taken from the record's index. Each write turns a record into JSON with
 * RecordCodec, pulls the key columns from that JSON, and stores the whole JSON plus its class name
 * so loadAll can rebuild it. Public async methods queue work on one worker thread, so tasks run in
 * the order they were submitted, and then call an EventCenter callback. The synchronous methods
 * run on the caller's thread and share the same synchronized helpers. When refreshCount is set,
 * every write, update and delete ends by pushing the owner's unread total into UserSettings.
 */
package com.galmeto.kkcommon.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.util.LogUtils2;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息列表（消息页的各会话/分类条目MsgSheet）的本地库：每个用户每个类型每个会话一行，记未读数（记录的index）
 * 和已读标记。异步方法在单个工作线程上执行，完成后调用回调。
 */
public class MessageSheetDb extends SQLiteOpenHelper {

	private static final String TAG = "MessageSheetDb";
	private static final String DB_NAME = "kk_msg_sheet.db";
	private static final String TABLE = "msg_sheet";

	/** 群聊消息的类型；其余类型为非聊天消息 */
	private static final int TYPE_GROUP_CHAT = 12;

	/**
	 * Shared instance created by getInstance and cleared by release. The static deleteMessages
	 * uses it and does nothing when it is null.
	 */
	private static MessageSheetDb instance;

	/**
	 * Has only one thread, so queued writes, reads and callbacks never overlap and always keep
	 * their submission order.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/** 写入后是否重新统计未读总数 */
	private final boolean refreshCount;

	public MessageSheetDb(Context context, boolean refreshCount) {
		// Uses the application context when there is one, so a singleton held in a static field
		// does not keep an Activity alive.
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, 1);
		this.refreshCount = refreshCount;
	}

	/**
	 * The singleton always refreshes the unread total after writes. A MessageSheetDb built
	 * directly with refreshCount false skips that step.
	 */
	public static synchronized MessageSheetDb getInstance(Context context) {
		if (instance == null) {
			instance = new MessageSheetDb(context, true);
		}
		return instance;
	}

	/**
	 * Stops the worker from taking new tasks before the database closes. A later getInstance
	 * builds a fresh instance.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.worker.shutdown();
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE key is what lets CONFLICT_REPLACE in write turn a second write for the same
		// owner, type, msgId and roomId into an overwrite instead of a new row.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER, type INTEGER, "
				+ "msg_id TEXT, room_id INTEGER, time INTEGER, new_count INTEGER, read INTEGER, cls TEXT, data TEXT, "
				+ "UNIQUE(owner, type, msg_id, room_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all stored sheets; nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	private static long currentUser() {
		return UserSettings.getInstance().getUserId();
	}

	// ---- writes ----

	/**
	 * 写入一条；accumulate为true时未读数累加到已有行
	 */
	private synchronized boolean write(BaseRecord record, boolean accumulate) {
		// A null record counts as a failed write, so it makes writeAll report false.
		if (record == null)
			return false;
		try {
			JsonObject json = RecordCodec.toJson(record);
			long owner = RecordCodec.getLong(json, "userId");
			// A record without a userId, or with 0, is filed under the logged-in user.
			if (owner == 0)
				owner = currentUser();
			int type = (int) RecordCodec.getLong(json, "type");
			// msg_id is stored as text, so every where clause passes msgId through String.valueOf
			// to match it.
			String msgId = String.valueOf(RecordCodec.getLong(json, "msgId"));
			long roomId = RecordCodec.getLong(json, "roomId");
			// The record's index field is used as its unread count; a missing or non-numeric value
			// reads as 0.
			int newCount = (int) RecordCodec.getLong(json, "index");
			SQLiteDatabase db = getWritableDatabase();
			String[] key = new String[] { String.valueOf(owner), String.valueOf(type), msgId, String.valueOf(roomId) };
			// With accumulate, the stored count is added to the new one. For example, a row
			// holding 3 plus an incoming index of 2 stores 5. Without a matching row the incoming
			// value is kept as is.
			if (accumulate) {
				Cursor c = db.query(TABLE, new String[] { "new_count" },
						"owner=? AND type=? AND msg_id=? AND room_id=?", key, null, null, null);
				try {
					if (c.moveToFirst()) {
						newCount += c.getInt(0);
						// Writes the summed count back into the JSON, so the record rebuilt by
						// loadAll shows the same index as the new_count column.
						RecordCodec.set(json, "index", newCount);
					}
				} finally {
					c.close();
				}
			}
			ContentValues values = new ContentValues();
			values.put("owner", owner);
			values.put("type", type);
			values.put("msg_id", msgId);
			values.put("room_id", roomId);
			values.put("time", RecordCodec.getLong(json, "time"));
			values.put("new_count", newCount);
			// The read flag follows the count: any unread count marks the row unread, and 0 marks
			// it read.
			values.put("read", newCount > 0 ? 0 : 1);
			// fromJson needs the concrete class name to rebuild the right subclass.
			values.put("cls", record.getClass().getName());
			values.put("data", RecordCodec.encode(json));
			// CONFLICT_REPLACE deletes the old row and inserts a new one, so a replaced row gets a
			// new _id. The result is false only when the insert returns -1.
			return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
		} catch (Exception e) {
			LogUtils2.error(TAG, "write failed: " + e);
			return false;
		}
	}

	/**
	 * Keeps going after a failed record. ok ends false if any single write failed, and a null list
	 * counts as success.
	 */
	private boolean writeAll(List<? extends BaseRecord> records, boolean accumulate) {
		boolean ok = true;
		if (records != null) {
			for (BaseRecord r : records) {
				ok &= write(r, accumulate);
			}
		}
		// Runs once per batch rather than once per record.
		afterWrite();
		return ok;
	}

	private void afterWrite() {
		if (refreshCount) {
			refreshNewCount();
		}
	}

	/**
	 * Null where and args delete every row of every owner.
	 */
	private synchronized boolean delete(String where, String[] args) {
		try {
			getWritableDatabase().delete(TABLE, where, args);
			afterWrite();
			return true;
		} catch (Exception e) {
			LogUtils2.error(TAG, "delete failed: " + e);
			return false;
		}
	}

	private synchronized boolean update(ContentValues values, String where, String[] args) {
		try {
			getWritableDatabase().update(TABLE, values, where, args);
			afterWrite();
			return true;
		} catch (Exception e) {
			LogUtils2.error(TAG, "update failed: " + e);
			return false;
		}
	}

	/**
	 * Catches exceptions inside the task so one failure is only logged and the worker thread keeps
	 * taking later tasks. The callback of a task that threw is never called.
	 */
	private void async(final Runnable r) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (Exception e) {
					LogUtils2.error(TAG, "task failed: " + e);
				}
			}
		});
	}

	private void deleteAsync(final EventCenter.EventCallback callback, final String where, final String[] args) {
		async(new Runnable() {
			@Override
			public void run() {
				boolean ok = delete(where, args);
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	private void writeAsync(final EventCenter.EventCallback callback, final List<? extends BaseRecord> records,
			final boolean accumulate) {
		// Copies the list on the caller's thread, so changes the caller makes after this call do
		// not reach the queued write.
		final List<BaseRecord> copy = records == null ? null : new ArrayList<BaseRecord>(records);
		async(new Runnable() {
			@Override
			public void run() {
				boolean ok = writeAll(copy, accumulate);
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	/**
	 * Runs on the caller's thread. replace false means accumulate, so the record's index is added
	 * to the stored count.
	 */
	public boolean saveSheet(BaseRecord sheet, boolean replace) {
		boolean ok = write(sheet, !replace);
		afterWrite();
		return ok;
	}

	public void saveSheets(EventCenter.EventCallback callback, List<? extends BaseRecord> records) {
		// saveSheets, saveRecords and updateRecords all overwrite counts; only addSheets adds them
		// up.
		writeAsync(callback, records, false);
	}

	public void saveRecords(EventCenter.EventCallback callback, List<? extends BaseRecord> records) {
		writeAsync(callback, records, false);
	}

	public void updateRecords(EventCenter.EventCallback callback, List<? extends BaseRecord> records) {
		writeAsync(callback, records, false);
	}

	/** 新消息加入：未读数累加 */
	public void addSheets(EventCenter.EventCallback callback, List<? extends BaseRecord> records) {
		writeAsync(callback, records, true);
	}

	/**
	 * Synchronous like saveSheet, except that the accumulate flag is passed straight through.
	 */
	public boolean updateMessage(BaseRecord item, boolean accumulate) {
		boolean ok = write(item, accumulate);
		afterWrite();
		return ok;
	}

	public void updateRecord(final EventCenter.DataChangeListener listener, final BaseRecord record) {
		async(new Runnable() {
			@Override
			public void run() {
				// After the write, the listener gets the current user's full list, newest first,
				// even when the write failed.
				boolean ok = write(record, false);
				afterWrite();
				if (listener != null)
					listener.onDataUpdated(ok, loadAll(currentUser()));
			}
		});
	}

	public void asyncUpdateMessages(final EventCenter.LoadListener listener, final ArrayList<BaseRecord> records) {
		final List<BaseRecord> copy = records == null ? null : new ArrayList<BaseRecord>(records);
		async(new Runnable() {
			@Override
			public void run() {
				// The write's result is dropped; the listener gets only the reloaded list.
				writeAll(copy, false);
				if (listener != null)
					listener.onMessagesLoaded(loadAll(currentUser()));
			}
		});
	}

	// ---- reads ----

	/** 用户的全部条目，按时间从新到旧 */
	private synchronized ArrayList<BaseRecord> loadAll(long owner) {
		// Rows that fail to parse are skipped; on a query error the rows read so far are returned
		// and the error is logged.
		ArrayList<BaseRecord> list = new ArrayList<BaseRecord>();
		Cursor c = null;
		try {
			c = getReadableDatabase().query(TABLE, new String[] { "cls", "data" }, "owner=?",
					new String[] { String.valueOf(owner) }, null, null, "time DESC");
			while (c.moveToNext()) {
				BaseRecord r = RecordCodec.fromJson(c.getString(0), c.getString(1));
				if (r != null)
					list.add(r);
			}
		} catch (Exception e) {
			LogUtils2.error(TAG, "load failed: " + e);
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/**
	 * Returns 0 when the query fails or returns no row, so callers cannot tell an error from a
	 * real zero.
	 */
	private synchronized int queryInt(String sql, String[] args) {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, args);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * @param unreadOnly true时只数有未读的条目
	 */
	public int getMessageCount(long userId, boolean unreadOnly) {
		// Counts rows, not messages. With unreadOnly, a sheet holding 5 unread counts as 1.
		return queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE owner=?" + (unreadOnly ? " AND new_count>0" : ""),
				new String[] { String.valueOf(userId) });
	}

	public int getNewCount(long userId, int type) {
		// Adds up new_count for one owner and type across every msgId and roomId.
		return queryInt("SELECT SUM(new_count) FROM " + TABLE + " WHERE owner=? AND type=?",
				new String[] { String.valueOf(userId), String.valueOf(type) });
	}

	/**
	 * Checks every owner, not only the current user. It returns true at the first type that has
	 * any row; null or empty types give false.
	 */
	public boolean hasMessageType(int[] types) {
		if (types == null)
			return false;
		for (int type : types) {
			if (queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE type=?", new String[] { String.valueOf(type) }) > 0)
				return true;
		}
		return false;
	}

	/** 当前用户的未读总数写入UserSettings */
	public void refreshNewCount() {
		// Adds up only the logged-in user's rows, whoever the written record belonged to.
		int total = queryInt("SELECT SUM(new_count) FROM " + TABLE + " WHERE owner=?",
				new String[] { String.valueOf(currentUser()) });
		UserSettings.getInstance().setMessageCount(total);
	}

	// ---- read state ----

	private ContentValues readValues() {
		// Values that mark a row as fully read: count 0 and read 1.
		ContentValues values = new ContentValues();
		values.put("new_count", 0);
		values.put("read", 1);
		return values;
	}

	/**
	 * 把类型（和会话id，不为0时）的未读数清零
	 */
	public boolean resetNewCount(long userId, int type, long msgId, boolean keepRead) {
		// With keepRead the read column is left as it was and only the count is cleared. A msgId
		// of 0 clears every sheet of that type for the owner.
		ContentValues values = new ContentValues();
		values.put("new_count", 0);
		if (!keepRead)
			values.put("read", 1);
		if (msgId != 0) {
			return update(values, "owner=? AND type=? AND msg_id=?",
					new String[] { String.valueOf(userId), String.valueOf(type), String.valueOf(msgId) });
		}
		return update(values, "owner=? AND type=?", new String[] { String.valueOf(userId), String.valueOf(type) });
	}

	/**
	 * Clears counts for every owner and leaves the read column unchanged.
	 */
	public void clearNewCounts() {
		ContentValues values = new ContentValues();
		values.put("new_count", 0);
		update(values, null, null);
	}

	public void updateFlag(long userId, int type, long msgId, boolean read) {
		markRead(userId, type, msgId, read);
	}

	public void markRead(long userId, int type, long msgId, boolean read) {
		// Marking read also clears the count. Marking unread sets only read to 0 and keeps the
		// stored count.
		ContentValues values = read ? readValues() : new ContentValues();
		if (!read)
			values.put("read", 0);
		if (msgId != 0) {
			update(values, "owner=? AND type=? AND msg_id=?",
					new String[] { String.valueOf(userId), String.valueOf(type), String.valueOf(msgId) });
		} else {
			update(values, "owner=? AND type=?", new String[] { String.valueOf(userId), String.valueOf(type) });
		}
	}

	public void setMessageRead(final EventCenter.EventCallback callback, final long userId, final long msgId) {
		async(new Runnable() {
			@Override
			public void run() {
				// Matches the msgId across every type and room of the owner.
				boolean ok = update(readValues(), "owner=? AND msg_id=?",
						new String[] { String.valueOf(userId), String.valueOf(msgId) });
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	// ---- deletes ----

	public void clearAll() {
		// Deletes every owner's rows, then refreshes the current user's total, which becomes 0.
		delete(null, null);
	}

	public void deleteFromList(EventCenter.EventCallback callback, int type, long msgId) {
		deleteSheet(callback, type, msgId);
	}

	/** 删除当前用户该类型（和会话id，不为0时）的条目 */
	public void deleteSheet(EventCenter.EventCallback callback, int type, long msgId) {
		// A msgId of 0 deletes every sheet of that type for the current user, not just one.
		if (msgId != 0) {
			deleteAsync(callback, "owner=? AND type=? AND msg_id=?",
					new String[] { String.valueOf(currentUser()), String.valueOf(type), String.valueOf(msgId) });
		} else {
			deleteAsync(callback, "owner=? AND type=?",
					new String[] { String.valueOf(currentUser()), String.valueOf(type) });
		}
	}

	/** 删除用户的全部条目 */
	public void deleteSheet(EventCenter.EventCallback callback, long userId) {
		deleteAsync(callback, "owner=?", new String[] { String.valueOf(userId) });
	}

	public void deleteChatMsgAsync(EventCenter.EventCallback callback, int type, long groupId) {
		deleteSheet(callback, type, groupId);
	}

	public void deleteAllRoomMessages(EventCenter.EventCallback callback, long userId) {
		// Removes every room row of the owner; rows with roomId 0 are kept.
		deleteAsync(callback, "owner=? AND room_id<>0", new String[] { String.valueOf(userId) });
	}

	public void deleteRoomMessage(EventCenter.EventCallback callback, long userId, long roomId) {
		deleteAsync(callback, "owner=? AND room_id=?", new String[] { String.valueOf(userId), String.valueOf(roomId) });
	}

	/** 删除用户的非聊天条目 */
	public void clearNonChatAsync(EventCenter.EventCallback callback, long userId) {
		// Keeps only the TYPE_GROUP_CHAT rows of that owner.
		deleteAsync(callback, "owner=? AND type<>?", new String[] { String.valueOf(userId), String.valueOf(TYPE_GROUP_CHAT) });
	}

	/**
	 * 删除该类型中时间早于before的条目；all为false时只删会话msgId的
	 */
	public static void deleteMessages(long before, int type, long msgId, boolean all) {
		// Runs on the caller's thread and checks no owner, so it removes old rows of every user.
		MessageSheetDb db = instance;
		if (db == null)
			return;
		if (all) {
			// time< is strict, so a row whose time equals before is kept.
			db.delete("type=? AND time<?", new String[] { String.valueOf(type), String.valueOf(before) });
		} else {
			db.delete("type=? AND time<? AND msg_id=?",
					new String[] { String.valueOf(type), String.valueOf(before), String.valueOf(msgId) });
		}
	}
}
