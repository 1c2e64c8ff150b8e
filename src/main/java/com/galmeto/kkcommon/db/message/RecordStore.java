/*
 * Stores one kind of message record per database file, named after the subclass. Rows are keyed by
 * owner and recordId, or by time when a record has no recordId, and are read newest first in
 * pages. Every public call queues its work on a single worker thread, so loads, saves and deletes
 * run in submission order and call their EventCenter callback from that thread. loadRecords saves
 * its callback, and loadRecordsPage reuses it, so loadRecords must run first.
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
 * 一类消息（小秘书、动态、系统消息）的本地记录库：每个用户的记录按时间倒序分页读出；以recordId（没有时用时间）
 * 区分记录。异步操作在工作线程上执行，完成后调用回调。
 */
class RecordStore extends SQLiteOpenHelper {

	private static final String TABLE = "record";

	private final String tag;
	/**
	 * One thread per store keeps the order between a save and a later page load.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/** 最近一次loadRecords的回调，按页读取时沿用 */
	private EventCenter.ListCallback lastListCallback;

	RecordStore(Context context, String name) {
		// tag is both the file name stem and the log tag.
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context, name + ".db", null, 1);
		this.tag = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Saving a record with the same owner and record_id replaces the old row instead of adding
		// a duplicate.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER, record_id INTEGER, "
				+ "time INTEGER, cls TEXT, data TEXT, UNIQUE(owner, record_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	private void async(final Runnable r) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (Exception e) {
					LogUtils2.error(tag, "task failed: " + e);
				}
			}
		});
	}

	/**
	 * A null list counts as success. A transaction wraps the batch, so a failure part way through
	 * keeps none of it.
	 */
	private synchronized boolean save(List<? extends BaseRecord> records) {
		if (records == null)
			return true;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (BaseRecord record : records) {
				JsonObject json = RecordCodec.toJson(record);
				long time = RecordCodec.getLong(json, "time");
				long recordId = RecordCodec.getLong(json, "recordId");
				ContentValues values = new ContentValues();
				// Rows are always filed under the logged-in user, whatever userId the record
				// carries.
				values.put("owner", UserSettings.getInstance().getUserId());
				// Falls back to time when recordId is 0. For example, two records without recordId
				// and with time 500 share record_id 500, so the second replaces the first.
				values.put("record_id", recordId != 0 ? recordId : time);
				values.put("time", time);
				values.put("cls", record.getClass().getName());
				values.put("data", RecordCodec.encode(json));
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this the finally block's endTransaction rolls the whole batch back.
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtils2.error(tag, "save failed: " + e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rows are returned newest first and capped by limit; a row that fails to parse is skipped,
	 * and on an error the rows read so far are returned.
	 */
	private synchronized ArrayList<BaseRecord> query(String where, String[] args, String limit) {
		ArrayList<BaseRecord> list = new ArrayList<BaseRecord>();
		Cursor c = null;
		try {
			c = getReadableDatabase().query(TABLE, new String[] { "cls", "data" }, where, args, null, null,
					"time DESC", limit);
			while (c.moveToNext()) {
				BaseRecord r = RecordCodec.fromJson(c.getString(0), c.getString(1));
				if (r != null)
					list.add(r);
			}
		} catch (Exception e) {
			LogUtils2.error(tag, "query failed: " + e);
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/**
	 * The where clause is joined into the SQL text, so it must not be null. A query error gives 0.
	 */
	private synchronized int count(String where, String[] args) {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where, args);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null)
				c.close();
		}
	}

	private synchronized boolean remove(String where, String[] args) {
		try {
			getWritableDatabase().delete(TABLE, where, args);
			return true;
		} catch (Exception e) {
			LogUtils2.error(tag, "delete failed: " + e);
			return false;
		}
	}

	/** 读出时间早于cursor的count条记录 */
	public void loadRecords(final EventCenter.ListCallback callback, final long userId, final long cursor, final int count) {
		// Saved before queueing so that a later loadRecordsPage reuses it, even while this load is
		// still running.
		lastListCallback = callback;
		async(new Runnable() {
			@Override
			public void run() {
				// The cursor is exclusive: passing the time of the last record already shown
				// returns the next older page without repeating it.
				ArrayList<BaseRecord> list = query("owner=? AND time<?",
						new String[] { String.valueOf(userId), String.valueOf(cursor) }, String.valueOf(count));
				if (callback != null)
					callback.onListLoaded(list);
			}
		});
	}

	/** 读出时间早于timestamp的size条记录，交给上次loadRecords的回调 */
	public void loadRecordsPage(long userId, long cursor, long timestamp, int size) {
		// Zero or negative sizes load nothing and call no callback.
		if (size <= 0)
			return;
		// Pages from the smaller bound. For example, cursor 900 and timestamp 700 load records
		// older than 700.
		loadRecords(lastListCallback, userId, Math.min(cursor, timestamp), size);
	}

	public int getTotalCount(long userId) {
		return count("owner=?", new String[] { String.valueOf(userId) });
	}

	/** 存入服务器下发的记录 */
	public void deliver(final EventCenter.RefreshCallback callback, final ArrayList<BaseRecord> records) {
		// Copies the list on the caller's thread before the save is queued.
		final List<BaseRecord> copy = records == null ? null : new ArrayList<BaseRecord>(records);
		async(new Runnable() {
			@Override
			public void run() {
				boolean ok = save(copy);
				// The callback runs even when the save failed, with ok false.
				if (callback != null)
					callback.onDataLoaded(ok, records);
			}
		});
	}

	public void updateRecords(final EventCenter.EventCallback callback, final List<? extends BaseRecord> records) {
		final List<BaseRecord> copy = records == null ? null : new ArrayList<BaseRecord>(records);
		async(new Runnable() {
			@Override
			public void run() {
				boolean ok = save(copy);
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	public void deleteMessage(final EventCenter.EventCallback callback, final long userId, final long recordId) {
		async(new Runnable() {
			@Override
			public void run() {
				// recordId must match the stored key, which is the record's time when it had no
				// recordId.
				boolean ok = remove("owner=? AND record_id=?", new String[] { String.valueOf(userId), String.valueOf(recordId) });
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	public void deleteAllMessages(final EventCenter.EventCallback callback, final long userId) {
		async(new Runnable() {
			@Override
			public void run() {
				// Removes only this owner's rows; other users in the same file are kept.
				boolean ok = remove("owner=?", new String[] { String.valueOf(userId) });
				if (callback != null)
					callback.onComplete(ok);
			}
		});
	}

	/** 新于timestamp的记录数 */
	int countSince(long userId, long timestamp) {
		// time> is strict, so a record at exactly timestamp is not counted. Runs on the caller's
		// thread.
		return count("owner=? AND time>?", new String[] { String.valueOf(userId), String.valueOf(timestamp) });
	}

	/**
	 * Queues any work behind this store's pending tasks, so it runs after earlier saves have
	 * finished.
	 */
	void post(Runnable r) {
		async(r);
	}

	/**
	 * Stops the worker from taking new tasks, then closes the database.
	 */
	public void release() {
		worker.shutdown();
		close();
	}
}
