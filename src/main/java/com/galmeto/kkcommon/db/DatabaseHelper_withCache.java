/*
 * Leaves onCreate and onUpgrade to subclasses and makes closeConnection a no-op, so per-operation
 * close calls keep the connection SQLiteOpenHelper caches.
 */
package com.galmeto.kkcommon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that keeps its connection open between operations (the helper caches the
 * database), so closeConnection after each operation does not close it; close() does.
 */
public abstract class DatabaseHelper_withCache extends SQLiteOpenHelper {

	/**
	 * Arguments go unchanged to SQLiteOpenHelper, which opens the file only on the first database
	 * request.
	 */
	public DatabaseHelper_withCache(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Ends one operation; the cached connection stays open for the next one.
	 */
	protected void closeConnection(SQLiteDatabase db) {
	}
}
