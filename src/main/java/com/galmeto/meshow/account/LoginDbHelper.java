/*
 * Keeps a small SQLite log of recent logins (account, type, token, avatar, user id, login time and
 * bind-notify time) for the login screens. Writes and the user id lookup go through
 * enqueueOperation and asyncGetUserId, which wrap the call in a task run by the TaskExecutor;
 * reads such as getRecentLogins are called directly. The task wrappers and the query methods take
 * the same lock. Rows with accountType -5 form a separate phone list, the other types share a
 * second list, and saveLogin keeps each list to at most five rows. Most methods open a database
 * handle and close it after use.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.struct.StringTriple;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoginDbHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "login.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old version; 4 matches the
	 * columns onCreate builds.
	 */
	private final static int DB_VERSION = 4;
	/**
	 * Created on the first getInstance call and returned on every later call, so all callers share
	 * one lock and one executor.
	 */
	private static LoginDbHelper instance = null;
	/**
	 * Overwritten with a fresh readable handle by each read method before it queries.
	 */
	private SQLiteDatabase database;
	private TaskExecutor taskExecutor = new TaskExecutor();
	/**
	 * Held by both task types and the synchronized query methods, so queued writes never overlap
	 * reads made through those methods.
	 */
	private Object lock = new Object();
	
	public LoginDbHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DB_VERSION);
	}
	
	public static LoginDbHelper getInstance(Context context)
	{
		if (instance == null)
			instance = new LoginDbHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try
		{
			// Creates the table in its newest shape. An error here is printed and swallowed, so no
			// table is left.
			db.execSQL("create table if not exists user_login_log(" + 
					"id INTEGER primary key autoincrement," + 
					"account TEXT," + 
					"user_id INTEGER(64)," + //数据库 version 为2 多此字段
					"accountType INTEGER," +
					"token TEXT," +
					"avatar TEXT," + //数据库 version 为3 多此字段
					"time_bindnotify INTEGER(64),"+//数据库 version 为4 多此字段
					"timelogin datetime);");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases 1, 2 and 3 have no break between them, so an upgrade runs every later step: from
		// version 1 all three columns are added, from version 3 only time_bindnotify. Each ALTER
		// has its own transaction, so a failed step is rolled back and the next one still runs.
		switch(oldVersion){
			case 1:
				db.beginTransaction();
				try{
					db.execSQL("ALTER TABLE user_login_log ADD COLUMN user_id INTEGER(64)");
					db.setTransactionSuccessful();
				}catch(Throwable e){
					e.printStackTrace();
				}finally {
					db.endTransaction();
				}
			case 2:
				db.beginTransaction();
				try{
					db.execSQL("ALTER TABLE user_login_log ADD COLUMN avatar TEXT");
					db.setTransactionSuccessful();
				}catch(Throwable e){
					e.printStackTrace();
				}finally {
					db.endTransaction();
				}
			case 3:
				//数据库 version 为4正常升级
				db.beginTransaction();
				try{
					// Existing rows get -1, the same value saveLogin writes for a new row.
					db.execSQL("ALTER TABLE user_login_log ADD COLUMN time_bindnotify INTEGER(64) DEFAULT -1");
					db.setTransactionSuccessful();
				}catch(Throwable e){
					e.printStackTrace();
				}finally {
					db.endTransaction();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}
	
	/**
	 * Carries one queued write. The operation code picks the method: 1 delete, 2 save, 3 token
	 * update, 4 user id update matched by the token argument, 5 purge of type -4 rows; any other
	 * code does nothing.
	 */
	class DbOperationTask extends TaskExecutor.Task
	{
		private int accountType;
		private String account, token;
		private int operation;
		
		public DbOperationTask(String account, String token, int accountType, int operation)
		{
			this.accountType = accountType;
			this.account = account;
			this.operation = operation;
			this.token = token;
		}
		
		@Override
		public void run() {
			synchronized (lock) {
				switch(operation)
				{
				case 1:
					deleteLogin(account, accountType);
					break;
				case 2:
					saveLogin(account, token, accountType);
					break;
				case 3:
					updateToken(token);
					break;
				case 4:
					updateUserId(token);
					break;
				case 5:
					deleteSecretPhone();
					break;
				}
			}
		}
	}
	
	/**
	 * Returns at once and the write runs later on the executor, so the boolean results of
	 * deleteLogin and saveLogin never reach the caller.
	 */
	public void enqueueOperation(String account, String token, int accountType, int operation)
	{
		taskExecutor.execute(new DbOperationTask(account, token, accountType, operation));
	}
	
	public interface UserIdCallback
	{
		/**
		 * Called from the task's run method, on whatever thread the executor runs it.
		 */
		void onResult(long userId);
	}
	
	class UserIdQueryTask extends TaskExecutor.Task
	{
		private UserIdCallback callback;
		private String account;
		
		public UserIdQueryTask(UserIdCallback callback, String account)
		{
			this.callback = callback;
			this.account = account;
		}

		@Override
		public void run() {
			long result;
			synchronized (lock) {
				result = getUserId(account);
			}
			// Runs after the lock is released, so a slow callback does not hold up other database
			// work.
			if (callback != null) {
				callback.onResult(result);
			}
		}
	}
	
	public void asyncGetUserId(UserIdCallback callback, String account)
	{
		// With a null callback nothing is queued.
		if (callback != null)
			taskExecutor.execute(new UserIdQueryTask(callback, account));
	}
	
	/**
	 * Returns up to five of the newest rows as account, avatar and token: the phone list when
	 * accountType is -5, otherwise the other list. Returns null when no handle is opened and an
	 * empty list when there are no rows.
	 */
	public ArrayList<StringTriple> getRecentLogins(int accountType) {
		synchronized (lock) {
		ArrayList<StringTriple> accountInfos = null;
		database = this.getReadableDatabase();
		if (database != null)
		{
			accountInfos = new ArrayList<StringTriple>();
			String sql;
			
			boolean isPhone = (accountType == -5);
			if (isPhone) {
				sql = "select * from user_login_log where accountType = -5 order by timelogin desc LIMIT 5";
			}
			else {
				sql = "select * from user_login_log where accountType != -5 order by timelogin desc LIMIT 5";
			}
			
			try {
				Cursor cursor = database.rawQuery(sql, null);
				
				for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext())
				{
					StringTriple info = new StringTriple();
					info.first = getStringColumn(cursor, "account");
					info.second = getStringColumn(cursor, "avatar");
					info.third = getStringColumn(cursor, "token");
					accountInfos.add(info);
				}
				cursor.close();
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return accountInfos;
		}
	}
	
	public long getBindNotifyTime(){
		synchronized (lock) {
		// Stays -1 if the query fails. It becomes 0 when the current user has no row; otherwise it
		// takes the last row's stored value, which is -1 until updateBindNotifyTime runs.
		long lastBindNotifyTime = -1;
		database = this.getReadableDatabase();
		if (database != null)
		{
			try {
				// The user id is a long from AppSettings, so it is placed in the SQL text directly
				// rather than bound.
				Cursor cursor = database.rawQuery(
						" SELECT * FROM user_login_log WHERE user_id = "
								+ AppSettings.getInstance().getUserId(),
						null);
				boolean more = cursor.moveToFirst();
				// 没有记录时返回0
				if (!more) {
					lastBindNotifyTime = 0;
				}
				for (; more; more = cursor.moveToNext())
				{
					lastBindNotifyTime = getLongColumn(cursor, "time_bindnotify");
				}
				cursor.close();
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return lastBindNotifyTime;
		}
	}
	
	/**
	 * Returns null when no handle is opened, an empty string when the account has no non-phone
	 * row, and otherwise the token of the last matching row read.
	 */
	public String getToken(String account, int loginType) {
		synchronized (lock) {
		String lastToken = null;
		database = this.getReadableDatabase();
		if (database != null)
		{
			lastToken = "";
			try {
				Cursor cursor = database.rawQuery(
						" SELECT * FROM user_login_log WHERE account = ? and accountType != -5",
						new String[] { String.valueOf(account) });
				for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext())
				{
					lastToken = getStringColumn(cursor, "token");
				}
				cursor.close();
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return lastToken;
		}
	}

	/**
	 * Takes no lock itself; UserIdQueryTask calls it while holding lock. Rows come newest first
	 * and each one overwrites userId, so the value returned comes from the oldest matching row. It
	 * is 0 when there is no row and -1 when the column is absent.
	 */
	public long getUserId(String account) {
		long userId = 0;
		database = this.getReadableDatabase();
		if (database != null)
		{
			try {
				Cursor cursor = database.rawQuery(
						" SELECT * FROM user_login_log WHERE account = ? and accountType != -5 order by timelogin desc",
						new String[] { String.valueOf(account) });
				for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext())
				{
					userId = getLongColumn(cursor, "user_id");
				}
				cursor.close();
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return userId;
	}
	
	/**
	 * True only when at least one row was deleted. The phone flag keeps a phone entry and a
	 * non-phone entry with the same account separate.
	 */
	public boolean deleteLogin(String account, int accountType) {
		boolean ok = false;
		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null)
		{
			boolean isPhone = (accountType == -5);
			int n = 0;
			db.beginTransaction();
			try
			{
				if (isPhone) {
					n = db.delete("user_login_log", "account=? and accountType = -5", new String[]{account});
				}
				else {
					n = db.delete("user_login_log", "account=? and accountType != -5", new String[]{account});
				}
				
				db.setTransactionSuccessful();
			}
			catch (SQLiteException e)
			{
				e.printStackTrace();
			}
			finally
			{
				db.endTransaction();
			}
			db.close();
			if (n > 0)
				ok = true;
		}
		return ok;
	}

	@SuppressLint("SimpleDateFormat")
	public boolean saveLogin(String account, String token, int accountType) {
		boolean ok = false;
		if (account != null && !account.equals(""))
		{
			ok = true;
			SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date currentTime = new Date();
			int id, smallid;
			smallid = 0;
			Cursor c;
			
			try {
				boolean isPhone = (accountType == -5);
				SQLiteDatabase db = this.getWritableDatabase();
				if (isPhone) {
					c = db.query("user_login_log", new String[] {"id", "account"}, "accountType = -5", null, null, null, "timelogin desc", null);
				}
				else {
					c = db.query("user_login_log", new String[] {"id", "account"}, "accountType!= -5", null, null, null, "timelogin desc", null);
				}
				
				// Walks the list newest first and stops at the first row with the same account;
				// otherwise smallid ends as the id of the last, oldest row.
				c.moveToFirst();
				while (!c.isAfterLast())
				{
					if (account.equals(c.getString(1)))
					{
						ok = false;
						break;
					}
					id = c.getInt(0);
					smallid = id;
					c.moveToNext();
				}
			
				// For example, with five rows and a new account, 5 > 4, so the oldest row is
				// removed before the insert and the list stays at five; with four rows nothing is
				// removed.
				if (ok && c.getCount() > 4)
				{
					db.delete("user_login_log", "id = ?", new String[] { Integer.toString(smallid) });
				}
				
				
				if (ok)
				{
					ContentValues value = new ContentValues();
					value.put("token", ""); //清除原来的token
					// With no where clause every row's token is blanked, so after the insert only
					// the new row holds a token.
					db.update("user_login_log", value, null, null);
					
					ContentValues values = new ContentValues();  
					values.put("account", account);  
					values.put("accountType", accountType); 
					values.put("token", token);
					// This format sorts as text in time order, which the order by timelogin
					// queries rely on.
					values.put("timelogin", sbf.format(currentTime));
					// 第一次存储，存为-1
					values.put("time_bindnotify", -1); 
					values.put("user_id",AppSettings.getInstance().getUserId());
					values.put("avatar",AppSettings.getInstance().getAvatarUrl());
					long row = db.insert("user_login_log", null, values);
					LogUtils2.debug("db", "====row = " + row);
				}
				else
				{
					ContentValues values = new ContentValues();  
					values.put("timelogin", sbf.format(currentTime));
					values.put("token", token);//重新登录 token 重置
					values.put("user_id",AppSettings.getInstance().getUserId());
					values.put("avatar",AppSettings.getInstance().getAvatarUrl());
					// Matches on account alone, so rows in both lists with this account are
					// refreshed.
					int count = db.update("user_login_log", values, "account = ?", new String[] {account});
					LogUtils2.debug("db", "====count = " + count);
				}
				c.close();
	        	db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();	
			}

		}
		return ok;
	}
	
	public void updateBindNotifyTime(){
		synchronized (lock) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// Stores milliseconds since the epoch on every row of the current user;
			// getBindNotifyTime reads it back.
			contentValues.put("time_bindnotify", System.currentTimeMillis());
			int num = db.update("user_login_log", contentValues, "user_id = ?",
					new String[] { Long.toString(AppSettings.getInstance().getUserId()) });
			LogUtils2.debug("db", "==== updateBindNotifyTime == num = " + num);
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();	
		}
		}
	}
	
	/**
	 * Ignores a null or empty token and otherwise writes the token to every row of the current
	 * user id.
	 */
	public void updateToken(String token) {
		try {
			if(null == token || token.equalsIgnoreCase(""))
				return;
		    SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("token", token);
			int num = db.update("user_login_log", contentValues, "user_id = ?",
					new String[] { Long.toString(AppSettings.getInstance().getUserId()) });
			LogUtils2.debug("db", "==== updateResetPassWordUP == num = " + num);
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Matches the argument against the token column and gives those rows the current user id; a
	 * null or empty value changes nothing.
	 */
	public void updateUserId(String token) {
		try {
			if(null == token || token.equalsIgnoreCase(""))
				return;
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",AppSettings.getInstance().getUserId());
			db.update("user_login_log", contentValues, "token = ?", new String[] {token});
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();	
		}
	}
	
	public void deleteSecretPhone() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Deletes rows of type -4 whose account contains the asterisk run given in the LIKE
			// pattern.
			int count = db.delete("user_login_log", "account like ? and accountType = ?", new String[] { "%*********%",Integer.toString(-4) });
			db.close();
			LogUtils2.debug("db", "==== deleteSecretPhone == count = " + count);
		} catch (SQLiteException e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Returns -1 when the cursor has no such column.
	 */
	protected long getLongColumn(Cursor cursor, String columnName)
	{
		long value = -1;
		int index = cursor.getColumnIndex(columnName);
		if(index >= 0)
			value = cursor.getLong(index);
		return value;
	}

	
	/**
	 * Returns null when the cursor has no such column.
	 */
	protected String getStringColumn(Cursor cursor, String columnName)
	{
		String value = null;
		int index = cursor.getColumnIndex(columnName);
		if(index >= 0)
			value = cursor.getString(index);
		return value;
	}
}
