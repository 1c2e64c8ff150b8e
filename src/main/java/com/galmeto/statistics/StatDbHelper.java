package com.galmeto.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件的本地存储：记录先写入SQLite，上传时取出为JSON数组，服务端确认后删除。
 */
public class StatDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kk_statistics.db";
	private static final String TABLE = "stat_event";

	private static StatDbHelper instance;

	private String appKey = "";
	private int version;
	private int maxRecords = 100;

	private StatDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized StatDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StatDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, page TEXT, action TEXT, "
				+ "channel TEXT, sourceId INTEGER, time INTEGER, sendTime TEXT, remark TEXT, extra TEXT, other TEXT, "
				+ "created TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void init(String appKey, int version, int maxRecords) {
		this.appKey = appKey;
		this.version = version;
		if (maxRecords > 0) {
			this.maxRecords = maxRecords;
		}
	}

	public synchronized boolean insert(String page, String action, String channel, int sourceId, long time,
			String sendTime, String remark, String extra, String other) {
		ContentValues values = new ContentValues();
		values.put("page", page);
		values.put("action", action);
		values.put("channel", channel);
		values.put("sourceId", sourceId);
		values.put("time", time);
		values.put("sendTime", sendTime);
		values.put("remark", remark);
		values.put("extra", extra);
		values.put("other", other);
		values.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
			return getWritableDatabase().insert(TABLE, null, values) != -1;
		} catch (Exception e) {
			StatLogger.error("StatDbHelper", "insert failed: " + e);
			return false;
		}
	}

	public synchronized int getCount() {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * 最多maxRecords条记录，JSON数组文本；没有记录时返回null
	 */
	public synchronized String getUploadData() {
		Cursor c = null;
		try {
			c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id", String.valueOf(maxRecords));
			JSONArray array = new JSONArray();
			while (c.moveToNext()) {
				JSONObject o = new JSONObject();
				o.put("appKey", appKey);
				o.put("version", version);
				o.put("page", c.getString(c.getColumnIndex("page")));
				o.put("action", c.getString(c.getColumnIndex("action")));
				o.put("channel", c.getString(c.getColumnIndex("channel")));
				o.put("sourceId", c.getInt(c.getColumnIndex("sourceId")));
				o.put("time", c.getLong(c.getColumnIndex("time")));
				o.put("sendTime", c.getString(c.getColumnIndex("sendTime")));
				o.put("remark", c.getString(c.getColumnIndex("remark")));
				o.put("extra", c.getString(c.getColumnIndex("extra")));
				o.put("other", c.getString(c.getColumnIndex("other")));
				array.put(o);
			}
			return array.length() == 0 ? null : array.toString();
		} catch (JSONException e) {
			return null;
		} catch (Exception e) {
			StatLogger.error("StatDbHelper", "read failed: " + e);
			return null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * 删除在uploadTime（yyyy-MM-dd HH:mm:ss）之前写入的记录
	 */
	public synchronized int deleteUploaded(String uploadTime) {
		try {
			return getWritableDatabase().delete(TABLE, "created <= ?", new String[] { uploadTime });
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 删除事件时间（毫秒）早于deadline的记录
	 */
	public synchronized void deleteExpired(String deadline) {
		try {
			getWritableDatabase().delete(TABLE, "time < ?", new String[] { deadline });
		} catch (Exception e) {
			StatLogger.error("StatDbHelper", "delete failed: " + e);
		}
	}
}
