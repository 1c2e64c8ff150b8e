/*
 * Keeps posts waiting to be published in a local SQLite database with two tables: one row per post
 * in dynamic and one row per media file in dynamic_pic. Each file row is linked to its post
 * through the did column, which holds the post's id. insertDynamic writes a post with status 0 and
 * its files in one transaction and writes the new row ids back into the objects passed in. The
 * update methods later record an uploaded file url (file status 4), the server id with status 3,
 * or any other status. The query methods rebuild PublishRequest and PublishFile objects from rows,
 * and deleteDynamic removes a post together with its files.
 */
package com.galmeto.meshow.discovery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galmeto.kkcommon.db.DatabaseHelper_withCache;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishDbHelper extends DatabaseHelper_withCache {
	private static final String TAG = DynamicPublishDbHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "dynamic_publish";
    /**
     * Raising this version runs onUpgrade, which does nothing, so the existing tables would stay
     * as first created.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DYNAMIC_TABLE_NAME = "dynamic";
    public static final String FIELD_PRIMARY_ID = "id";
    public static final String FIELD_DYNAMIC_USERID = "userid";
    public static final String FIELD_DYNAMIC_NEWSID = "newsid";
    public static final String FIELD_DYNAMIC_CONTENT = "content";
    public static final String FIELD_DYNAMIC_TOPIC = "topic";
    public static final String FIELD_DYNAMIC_NEWSTYPE = "newstype";
    public static final String FIELD_DYNAMIC_MEDIA_DUR = "mediaddur";
    public static final String FIELD_DYNAMIC_MEDIA_URL = "mediaurl";
    public static final String FIELD_DYNAMIC_MEDIA_TYPE = "mediatype";
    /**
     * Post status: insertDynamic writes 0, updateNewsId writes 3 and updateStatus writes any
     * value. queryUnfinished keeps rows with 0, 3 or 5, and the value is read back as
     * PublishRequest.sortIndex.
     */
    public static final String FIELD_DYNAMIC_STATUS = "status";
    public static final String FIELD_DYNAMIC_TIME = "time";
    
    public static final String DYNAMIC_PIC_TABLE_NAME = "dynamic_pic";
    /**
     * Holds the id of the owning post; queryPics and deleteDynamic match on it.
     */
    public static final String FIELD_DYNAMIC_PIC_LDID = "did";
    public static final String FIELD_DYNAMIC_PIC_PATH = "path";
    public static final String FIELD_DYNAMIC_PIC_URL = "url";
    /**
     * File status: 0 on insert and 4 after updatePicUrl. It is read back as PublishFile.uploaded,
     * which is true only when the status is 4.
     */
    public static final String FIELD_DYNAMIC_PIC_STATUS = "status";

    public DynamicPublishDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		// Columns after id are declared without a type, so SQLite stores each value with its own
		// type. Both tables and both indexes are created in one transaction; an SQLException is
		// only logged, and the transaction then ends without success, so none of them is kept.
		try {
			StringBuilder sql = new StringBuilder();
			StringBuilder sql2 = new StringBuilder();

			db.beginTransaction();
			sql.append(" create table ").append(DYNAMIC_TABLE_NAME).append("(");
			sql.append(" ").append(FIELD_PRIMARY_ID).append(" INTEGER PRIMARY KEY,");
			sql.append(FIELD_DYNAMIC_USERID).append(",");
			sql.append(FIELD_DYNAMIC_NEWSID).append(",");
			sql.append(FIELD_DYNAMIC_CONTENT).append(",");
			sql.append(FIELD_DYNAMIC_TOPIC).append(",");
			sql.append(FIELD_DYNAMIC_NEWSTYPE).append(",");
			sql.append(FIELD_DYNAMIC_MEDIA_DUR).append(",");
			sql.append(FIELD_DYNAMIC_MEDIA_URL).append(",");
			sql.append(FIELD_DYNAMIC_MEDIA_TYPE).append(",");
			sql.append(FIELD_DYNAMIC_TIME).append(",");
			sql.append(FIELD_DYNAMIC_STATUS).append(");");
			db.execSQL(sql.toString());
			
			sql2.append(" create table ").append(DYNAMIC_PIC_TABLE_NAME).append("(");
			sql2.append(" ").append(FIELD_PRIMARY_ID).append(" INTEGER PRIMARY KEY,");
			sql2.append(FIELD_DYNAMIC_PIC_PATH).append(",");
			sql2.append(FIELD_DYNAMIC_PIC_URL).append(",");
			sql2.append(FIELD_DYNAMIC_PIC_STATUS).append(",");
			sql2.append(FIELD_DYNAMIC_PIC_LDID).append(");");
			LogUtils2.debug(TAG, "sql =" + sql.toString());
			LogUtils2.debug(TAG, "sql =" + sql2.toString());
			db.execSQL(sql2.toString());
			
			// The indexes follow the query filters: posts by userid, newsid and status, and files
			// by did and status.
			db.execSQL("create index if not exists idx_dynamic on "+DYNAMIC_TABLE_NAME+"("+FIELD_DYNAMIC_USERID+","+FIELD_DYNAMIC_NEWSID+","+FIELD_DYNAMIC_STATUS+")");
			db.execSQL("create index if not exists idx_dynamic_pic on "+DYNAMIC_PIC_TABLE_NAME+"("+FIELD_DYNAMIC_PIC_LDID+","+FIELD_DYNAMIC_PIC_STATUS+")");
			db.setTransactionSuccessful();
		} catch (SQLException se) {
			LogUtils2.debug(TAG, "sql = error =" + se.toString());
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Returns the new post id, or -1 when no database opens. For mediaType 1, each file gets its
	 * own row and that row's id is written into PublishFile.id. For other types, a single row is
	 * made from room.name and its id is stored in room.count.
	 */
	public synchronized Long insertDynamic(PublishRequest request,List<PublishFile>files) {
		Long newsId = -1L;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return newsId;
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_DYNAMIC_CONTENT, request.dynamic.content);
			values.put(FIELD_DYNAMIC_TOPIC, request.dynamic.description);
			values.put(FIELD_DYNAMIC_MEDIA_TYPE, request.dynamic.mediaType);
			// pageNo is stored in newstype and itemId in userid; queryDynamics reads the same
			// columns back into these fields, so the pairs must stay matched.
			values.put(FIELD_DYNAMIC_NEWSTYPE, request.dynamic.pageNo);
			values.put(FIELD_DYNAMIC_USERID, request.dynamic.itemId);
			values.put(FIELD_DYNAMIC_TIME, request.createTime);
			values.put(FIELD_DYNAMIC_STATUS, 0);
			
			// The returned row id is the post id that the file rows point to through did.
			newsId = db.insert(DYNAMIC_TABLE_NAME, FIELD_PRIMARY_ID, values);
			if(request.dynamic.mediaType == 1){
				LogUtils2.debug("hsw", "insert dynamic id="+newsId+" width "+files.size()+" file");
				for (int i = 0; i < files.size(); i++) {
					ContentValues pics = new ContentValues();
					pics.put(FIELD_DYNAMIC_PIC_PATH, files.get(i).path);
					pics.put(FIELD_DYNAMIC_PIC_STATUS, 0);
					pics.put(FIELD_DYNAMIC_PIC_LDID, newsId);
					Long id = db.insert(DYNAMIC_PIC_TABLE_NAME, null, pics);
					files.get(i).id = id;
				}
				
			}else{
				LogUtils2.debug("hsw", "insert dynamic id="+newsId+" width 1 file");
				ContentValues pics = new ContentValues();
				// For other media types the single file path comes from room.name; the same value
				// is also written to the post's mediaurl below.
				pics.put(FIELD_DYNAMIC_PIC_PATH, request.dynamic.room.name);
				pics.put(FIELD_DYNAMIC_PIC_STATUS, 0);
				pics.put(FIELD_DYNAMIC_PIC_LDID, newsId);
				Long id = db.insert(DYNAMIC_PIC_TABLE_NAME, null, pics);
				request.dynamic.room.count=id;
				// This put happens after the post row was inserted, so the post row is updated
				// to store the media URL column.
				values.put(FIELD_DYNAMIC_MEDIA_URL, request.dynamic.room.name);
				db.update(DYNAMIC_TABLE_NAME, values, FIELD_PRIMARY_ID + "=?", new String[] { String.valueOf(newsId) });
			}
				
			// The work is committed only here; an SQLException skips this line, and endTransaction
			// then rolls back the post and its files together.
			db.setTransactionSuccessful();
		} catch (SQLException se) {
		} finally {
			db.endTransaction();
		}
		closeConnection(db);
		return newsId;
	}
	/**
	 * Marks one file row as uploaded by storing its remote url with status 4, which queryPicsWhere
	 * turns into uploaded = true. Returns true once the transaction commits, whether or not a row
	 * matched the id.
	 */
	public synchronized boolean updatePicUrl(Long id,String url){
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return false;
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_DYNAMIC_PIC_URL, url);
			values.put(FIELD_DYNAMIC_PIC_STATUS, 4);
			db.update(DYNAMIC_PIC_TABLE_NAME, values, FIELD_PRIMARY_ID + "=?", new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
			result = true;
		} catch (SQLException se) {
			result = false;
		} finally {
			db.endTransaction();
		}
		closeConnection(db);
		return result;
	}
	/**
	 * Stores the server-side id did in newsid and sets status 3, which queryUnfinished still
	 * returns; deleteByNewsId later finds the post by this value.
	 */
	public synchronized boolean updateNewsId(Long id,long did){
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return false;
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_DYNAMIC_STATUS, 3);
			values.put(FIELD_DYNAMIC_NEWSID, did);
			db.update(DYNAMIC_TABLE_NAME, values, FIELD_PRIMARY_ID + "=?", new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
			result = true;
		} catch (SQLException se) {
			result = false;
		} finally {
			db.endTransaction();
		}
		closeConnection(db);
		return result;
	}
	/**
	 * Writes any status to the post row; values other than 0, 3 and 5 drop the post from
	 * queryUnfinished.
	 */
	public synchronized boolean updateStatus(Long id,int status){
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null)
			return false;
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_DYNAMIC_STATUS, status);
			db.update(DYNAMIC_TABLE_NAME, values, FIELD_PRIMARY_ID + "=?", new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
			result = true;
		} catch (SQLException se) {
			result = false;
		} finally {
			db.endTransaction();
		}
		closeConnection(db);
		return result;
	}
	/**
	 * Builds its SQL by string concatenation, so where must be a complete condition; results come
	 * newest id first. Each row becomes a PublishRequest: newsid goes to dynamic.timestamp,
	 * mediaurl to room.name, mediaddur to room.type, status to sortIndex and the row id to
	 * dynamicId. Returns null only when no database opens; an empty result gives an empty list.
	 */
	private List<PublishRequest> queryDynamics(Long userId,String where) {
		List<PublishRequest> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null)
			return list;

		list = new ArrayList<PublishRequest>();
		String select = " SELECT * FROM " + DYNAMIC_TABLE_NAME + " WHERE "+where;
		select += " and " + FIELD_DYNAMIC_USERID + " = " + userId;
		select += " order by " + FIELD_PRIMARY_ID + " desc";
		Cursor cursor = db.rawQuery(select, null);
		// moveToFirst is false for an empty result, so the loop body never runs.
		boolean moveToFirst = cursor.moveToFirst();
		while (moveToFirst) {
			PublishRequest request = new PublishRequest();
			PostDetail dynamic = new PostDetail();
			
			dynamic.mediaType = getIntColumn(cursor,FIELD_DYNAMIC_MEDIA_TYPE);
			dynamic.itemId = userId;
			dynamic.description = getStringColumn(cursor,FIELD_DYNAMIC_TOPIC);
			dynamic.content = getStringColumn(cursor,FIELD_DYNAMIC_CONTENT);
			dynamic.pageNo = getIntColumn(cursor,FIELD_DYNAMIC_NEWSTYPE);
			dynamic.timestamp = getLongColumn(cursor,FIELD_DYNAMIC_NEWSID);
			ShareInfo3 room = new ShareInfo3();
			room.name = getStringColumn(cursor,FIELD_DYNAMIC_MEDIA_URL);
			room.type = getIntColumn(cursor,FIELD_DYNAMIC_MEDIA_DUR);
			dynamic.room = room;
			request.dynamic = dynamic;
			request.dynamicId = getLongColumn(cursor,FIELD_PRIMARY_ID);
			request.sortIndex = getIntColumn(cursor,FIELD_DYNAMIC_STATUS);
			request.createTime = getLongColumn(cursor,FIELD_DYNAMIC_TIME);
			list.add(request);
			moveToFirst = cursor.moveToNext();
		}
		cursor.close();
		closeConnection(db);
		return list;
	}
	public synchronized List<PublishRequest> queryUnfinished(Long userId) {
		return queryDynamics(userId, "(status=0 or status = 3 or status = 5)");
	}

	/**
	 * A column that is not in the cursor reads as -1 instead of throwing; getLongColumn does the
	 * same.
	 */
	protected int getIntColumn(Cursor cursor, String name) {
		int idx = -1;
		idx = cursor.getColumnIndex(name);
		if (idx >= 0) {
			return cursor.getInt(idx);
		}
		return -1;
	}
	protected long getLongColumn(Cursor cursor, String name) {
		int idx = -1;
		idx = cursor.getColumnIndex(name);
		if (idx >= 0) {
			return cursor.getLong(idx);
		}
		return -1;
	}
	/**
	 * Returns null when the column is missing or its value is null.
	 */
	protected String getStringColumn(Cursor cursor, String name) {
		int idx = -1;
		String value = null;
		idx = cursor.getColumnIndex(name);
		if (idx >= 0) {
			value = cursor.getString(idx);
		}
		return value;
	}
	public synchronized List<PublishFile>queryPics(Long userId){
		// The argument is compared with the did column, so it selects the files of one post id.
		return queryPicsWhere(FIELD_DYNAMIC_PIC_LDID +"=" + userId);
	}
	private List<PublishFile> queryPicsWhere(String where) {
		List<PublishFile> list = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null)
			return list;

		list = new ArrayList<PublishFile>();
		// The "1=1" lets an optional condition be appended with "and"; an empty condition returns
		// every file row.
		String select = "select * from "+DYNAMIC_PIC_TABLE_NAME+" where 1=1 ";
		select += TextUtils.isEmpty(where)?"":" and " + where;
		Cursor cursor = db.rawQuery(select, null);
		boolean moveToFirst = cursor.moveToFirst();
		while (moveToFirst) {
			PublishFile file = new PublishFile();
			file.path = getStringColumn(cursor, FIELD_DYNAMIC_PIC_PATH);
			file.url = getStringColumn(cursor, FIELD_DYNAMIC_PIC_URL);
			file.id = getLongColumn(cursor, FIELD_PRIMARY_ID);
			file.dynamicId = getLongColumn(cursor,FIELD_DYNAMIC_PIC_LDID);
			file.uploaded = getIntColumn(cursor, FIELD_DYNAMIC_PIC_STATUS)==4;
			list.add(file);
			moveToFirst = cursor.moveToNext();
		}
		cursor.close();
		closeConnection(db);
		return list;
	}
	/**
	 * Looks up the post by its server id among the user's posts and deletes the first match with
	 * its files. Any exception, including an empty match failing at get(0), is caught and returned
	 * as false.
	 */
	public boolean deleteByNewsId(Long userId,Long id) {
		boolean result = false;
		try {
			List<PublishRequest> queryDynamics = queryDynamics(userId, FIELD_DYNAMIC_NEWSID+"=" + id);
			if(queryDynamics != null){
				deleteDynamic(queryDynamics.get(0).dynamicId);
			}
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Deletes the post row and its file rows in one transaction, so both are removed or neither
	 * is; returns false on any exception.
	 */
	public boolean deleteDynamic(Long dynamicId) {
		boolean result = false;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null)
			return result;
		try {
			db.beginTransaction();
			db.execSQL("delete from "+DYNAMIC_TABLE_NAME+" where "+FIELD_PRIMARY_ID+" = " + dynamicId);
			db.execSQL("delete from "+DYNAMIC_PIC_TABLE_NAME+" where "+FIELD_DYNAMIC_PIC_LDID+" = " + dynamicId);
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			result = false;
		} finally {
			db.endTransaction();
			closeConnection(db);
		}
		return result;
	}
}
