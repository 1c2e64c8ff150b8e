/*
 * Keeps group join applications in a group_notification table of the shared message database
 * opened through MessageDbHelper. Each public Async method wraps its operation in a task on a
 * private TaskExecutor. Every task takes the helper's message lock before touching the database,
 * and fetchNotifications runs the same query synchronously under that lock. Queries fill names and
 * avatars from ContactManager's in-memory contact cache. When a delete leaves the table empty, or
 * the table is cleared, the store calls MessageSheetDb.deleteChatMsgAsync, and a listener then
 * posts an app message.
 */
package com.galmeto.kkcommon.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.event.model.PlayerStatus;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationStore {
	private static final String TAG = GroupNotificationStore.class.getSimpleName();
	private static final String  GROUP_NOTIFICATION_TABLE_NAME = "group_notification";
	private MessageDbHelper dbHelper;
	private Context context;
	private String tableName;
	/**
	 * Creates the table at once on the calling thread and closes the handle afterwards.
	 */
	public GroupNotificationStore(Context context, MessageDbHelper dbHelper) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.tableName = GROUP_NOTIFICATION_TABLE_NAME;
		createTable();
	}

	private TaskExecutor taskQueue = new TaskExecutor();

	private void createTable() {
		LogUtils2.verbose(TAG, "createGroupNotificationTable " + tableName);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// The table has no key; saveApplications matches rows by applicant, group and state 0,
			// and deletes match by applicant, group and time.
			String createTable = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " (group_id INTEGER(64),"
					+ "applicant_id INTEGER(64),"
					+ "applicant_reason TEXT,"
					+ "time INTEGER(64),"
					+ "state INTEGER,"
					+ "applicant_name TEXT,"
					+ "url TEXT,"
					+ "user_data INTEGER,"
					+ "user_text TEXT);";
			LogUtils2.debug(TAG, "sql =" + createTable);
			db.execSQL(createTable);
		} catch (SQLException e) {
			LogUtils2.debug(TAG, e.toString());
		}
		db.close();
	}

	/**
	 * With a null listener nothing is queued, since the result would have nowhere to go.
	 */
	public void loadNotifications(NotificationsListener listener,
								  long before, int count, long groupId) {
		if (listener != null) {
			taskQueue.addTask(new LoadNotificationsTask(listener, before, count, groupId));
		}
	}

	/**
	 * Callers must hold dbHelper.getMsgLock(); both do. Returns null only when no readable handle
	 * is available, otherwise a list that may be empty.
	 */
	private List<ContactInfo> queryNotifications(long before, int count, long groupId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ContactInfo> contacts = null;
		if (db == null) {
			LogUtils2.error(TAG, "load local message but getReadableDatabase null");
			return contacts;
		}
		contacts = new ArrayList<ContactInfo>();
		String order;
		// A negative groupId selects all groups. Example: before=1000, count=20, groupId=-1
		// returns at most the 20 newest rows with time below 1000, newest first; passing the last
		// row's time as the next before pages further back.
		if (groupId < 0) {
			order = " SELECT * FROM " + tableName + " WHERE " + "time"
					+ " < " + before + " order by " + "time" + " desc limit 0,"
					+ count;
		} else {
			order = " SELECT * FROM " + tableName + " WHERE " + "group_id"
					+ " = " + groupId + " and " + "time" + " < " + before
					+ " order by " + "time" + " desc limit 0," + count;
		}
		Cursor cursor = db.rawQuery(order, null);
		boolean chatmsgExist = false;
		chatmsgExist = cursor.moveToFirst();
		while (chatmsgExist) {
			ContactInfo contact = new ContactInfo();
			// Columns land in ContactInfo fields with other names: group_id in sequence,
			// applicant_reason in avatar, state in status. updateNotification later reads the
			// group id back from sequence.
			contact.setSequence(CommonUtils.getLongColumn(cursor, "group_id"));
			contact.setUserId(CommonUtils.getIntColumn(cursor, "applicant_id"));
			contact.setTimestamp(CommonUtils.getLongColumn(cursor, "time"));
			contact.setAvatar(CommonUtils.getStringColumn(cursor, "applicant_reason"));
			contact.setStatus(CommonUtils.getIntColumn(cursor, "state"));

			// With a null listener, getContact only queues a load on a miss and returns the cached
			// profile or null now. A cached profile supplies name and remark and marks the entry
			// selected; otherwise the stored applicant_name and url are used.
			UserInfo applicant = ContactManager.getInstance().getContact(
					contact.getUserId(), null);
			if (applicant != null) {
				contact.setName(applicant.getNickname());
				contact.setRemark(applicant.avatar);
				contact.setSelected(true);
			} else {
				contact.setName(CommonUtils.getStringColumn(cursor,"applicant_name"));
				contact.setRemark(CommonUtils.getStringColumn(cursor,"url"));
			}
			contacts.add(contact);
			chatmsgExist = cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return contacts;
	}

	/**
	 * Runs the query on the caller's thread, blocking while any queued task holds the message
	 * lock.
	 */
	public List<ContactInfo> fetchNotifications(long before, int count, long groupId) {
		synchronized (dbHelper.getMsgLock()) {
			return queryNotifications(before, count, groupId);
		}
	}


	public void saveApplicationsAsync(List<GroupJoinExtension> applications, long groupId, SaveResultListener callback) {
		taskQueue.addTask(new SaveApplicationsTask(applications, callback, groupId));
	}

	/**
	 * Each application updates the row for the same applicant and group that is still in state 0,
	 * or is inserted when none matched, so an application whose row already left state 0 gets a
	 * second row. An SQLException returns false and rolls back every row; the finally block closes
	 * the handle on both paths.
	 */
	private boolean saveApplications(List<GroupJoinExtension> applications, long groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				for (GroupJoinExtension application : applications) {
					ContentValues cv = new ContentValues();
					cv.put("group_id", groupId);
					cv.put("applicant_id", application.getApplication());
					cv.put("applicant_reason", application.getDesc());
					cv.put("time", application.getDate());
					cv.put("state", application.getStatus());
					cv.put("applicant_name", application.getNick());
					long seq = db.update(tableName, cv, "applicant_id=? and group_id=? and state=?",
							new String[]{String.valueOf(application.getApplication()), String.valueOf(groupId), String.valueOf(0)});
					if (seq <= 0) {
						db.insert(tableName, null, cv);
					}
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
			return true;
		}
		return false;
	}

	public void updateStatesAsync(List<PlayerStatus> states) {
		if (states != null) {
			taskQueue.addTask(new UpdateStatesTask(states));
		}
	}

	/**
	 * The WHERE arguments take the applicant id from getStartTime and the group id from
	 * getEndTime. Only rows still in state 0 change, so a row whose state was already changed
	 * keeps it; null entries are skipped.
	 */
	private void updateStates(List<PlayerStatus> states) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				for (int i = 0; i < states.size(); i++) {
					PlayerStatus state = states.get(i);
					if (state != null) {
						ContentValues cv = new ContentValues();
						cv.put("state", state.getState());
						db.update(tableName, cv, "applicant_id=? and group_id=? and state=?",
								new String[]{String.valueOf(state.getStartTime()), String.valueOf(state.getEndTime()), String.valueOf(0)});
					}
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	public void updateNotificationAsync(ContactInfo info) {
		if (info != null) {
			taskQueue.addTask(new UpdateNotificationTask(info));
		}
	}

	/**
	 * Rewrites name and url on every row for that applicant and group, taking the group id from
	 * getSequence as queryNotifications filled it.
	 */
	private void updateNotification(ContactInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			try {
				db.beginTransaction();
				ContentValues cv = new ContentValues();
				cv.put("applicant_name", info.getName());
				cv.put("url", info.getRemark());
				db.update(tableName, cv, "applicant_id=? and group_id=?",
						new String[]{String.valueOf(info.getUserId()), String.valueOf(info.getSequence())});
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	public void deleteNotificationAsync(long contactId, long groupId, long time) {
		taskQueue.addTask(new DeleteTask(contactId, groupId, time));
	}

	private void deleteNotification(long contactId, long groupId, long time) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				// contactId 0 together with time 0 means remove every row of the group; otherwise
				// only the row with that applicant, group and time goes.
				if (contactId == 0 && time == 0) {
					db.delete(tableName, "group_id=?",
							new String[]{String.valueOf(groupId)});
				} else {
					db.delete(tableName, "applicant_id=? and group_id=? and time=?",
							new String[]{String.valueOf(contactId), String.valueOf(groupId), String.valueOf(time)});
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			// The count runs after endTransaction, so it sees the delete. At zero rows
			// deleteChatMsgAsync is called with fixed arguments, and TableEmptyListener posts the
			// result.
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			if (count <= 0) {
				EventCenter.EventCallback callback = new TableEmptyListener(this);
				MessageSheetDb.getInstance(context).deleteChatMsgAsync(
						callback, 13, 0L);
			}
		}
	}

	class DeleteTask extends TaskExecutor.Task {
		private long groupId;
		private long applicantId;
		private long time;

		public DeleteTask(long applicantId, long groupId, long time) {
			this.applicantId = applicantId;
			this.groupId = groupId;
			this.time = time;
		}

		@Override
		public void run() {
			// Each task holds the shared message lock only around the database call, so it never
			// overlaps other holders of that lock.
			synchronized (dbHelper.getMsgLock()) {
				deleteNotification(applicantId, groupId, time);
			}
		}
	}

	class UpdateNotificationTask extends TaskExecutor.Task {
		private ContactInfo notification;

		public UpdateNotificationTask(ContactInfo info) {
			notification = info;
		}

		@Override
		public void run() {
			synchronized (dbHelper.getMsgLock()) {
				updateNotification(notification);
			}
		}
	}

	class UpdateStatesTask extends TaskExecutor.Task {
		private List<PlayerStatus> states;

		public UpdateStatesTask(List<PlayerStatus> states) {
			// Copies the caller's list so later changes there do not reach the queued update; the
			// copy is cleared after the run.
			this.states = new ArrayList<PlayerStatus>(states);
		}

		@Override
		public void run() {
			synchronized (dbHelper.getMsgLock()) {
				updateStates(states);
			}
			states.clear();
		}
	}

	class ClearTask extends TaskExecutor.Task {

		@Override
		public void run() {
			synchronized (dbHelper.getMsgLock()) {
				clearTable();
			}
		}
	}

	class LoadNotificationsTask extends TaskExecutor.Task {
		private long before;
		private int count;
		private long groupId;
		private NotificationsListener listener;

		public LoadNotificationsTask(NotificationsListener listener, long before, int count, long groupId) {
			this.before = before;
			this.count = count;
			this.groupId = groupId;
			this.listener = listener;
		}

		@Override
		public void run() {
			List<ContactInfo> notifications;
			// Only the query holds the lock; the listener runs without it.
			synchronized (dbHelper.getMsgLock()) {
				notifications = queryNotifications(before, count, groupId);
			}
			if (listener != null) {
				listener.onLoaded(notifications);
			}
			if (notifications != null) {
				// The list is cleared once onLoaded returns, so a listener that keeps the
				// reference finds it empty and must copy what it needs.
				notifications.clear();
			}
		}
	}

	class SaveApplicationsTask extends TaskExecutor.Task {
		private List<GroupJoinExtension> applications;
		private SaveResultListener callback;
		private long groupId;

		public SaveApplicationsTask(List<GroupJoinExtension> applications,
									SaveResultListener listener, long groupId) {
			// applications must be non-null, since the copy is made on the caller's thread before
			// queuing.
			this.applications = new ArrayList<GroupJoinExtension>(applications);
			this.groupId = groupId;
			callback = listener;
		}

		@Override
		public void run() {
			boolean saved;
			synchronized (dbHelper.getMsgLock()) {
				saved = saveApplications(applications, groupId);
			}
			if (callback != null) {
				callback.onSaved(saved);
			}
			applications.clear();
		}
	}

	/**
	 * Deletes every row, then calls deleteChatMsgAsync with the same fixed arguments as the
	 * empty-table case, with TableClearedListener as callback; this happens even when the delete
	 * failed.
	 */
	private void clearTable() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				db.delete(tableName, null, null);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
			EventCenter.EventCallback callback = new TableClearedListener(this);
			MessageSheetDb.getInstance(context).deleteChatMsgAsync(
					callback, 13, 0L);
		}
	}

	public void clearAllAsync() {
		taskQueue.addTask(new ClearTask());
	}

	public interface SaveResultListener {
		public void onSaved(boolean success);
	}

	public interface NotificationsListener {
		public void onLoaded(List<ContactInfo> notifications);
	}
}
