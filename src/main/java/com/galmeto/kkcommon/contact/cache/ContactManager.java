/*
 * Keeps an in-memory map of UserInfo by user id and fills it in the background. getContact answers
 * from the map at once. On a miss it queues a ContactLoadTask, which checks the map, then the
 * SQLite table through ContactInfoDbHelper, then the user's vCard over the group chat connection,
 * calling the listener whenever a step yields data. setUserText edits a cached entry's group
 * nicknames and queues a ContactSaveTask on the same queue, so loads and saves share one
 * TaskExecutor. init must be called before getInstance returns a non-null instance.
 */
package com.galmeto.kkcommon.contact.cache;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.JidUtils;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

public class ContactManager {
	private Context context;
	private static ContactManager instance;
	private ContactInfoDbHelper contactDb;
	private Map<Long, UserInfo> contactCache = new ConcurrentHashMap<Long, UserInfo>();
	ContactTaskQueue loadQueue = new ContactTaskQueue();
	private final static String TAG  = ContactManager.class.getSimpleName();

	private ContactManager(Context context) {
		this.context = context;
	}

	public static ContactManager getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the instance; later calls, even with another Context, keep the
	 * first one.
	 */
	public static void init(Context context) {
		if (null == instance) {
			instance = new ContactManager(context);
		}
	}

	/**
	 * Returns the cached entry or null. On null the caller learns of the load through
	 * callback.onLoaded(userId). loadQueue.contains is asked before adding, so a matching queued
	 * task is not added twice.
	 */
	public UserInfo getContact(long userId, ContactLoadListener callback) {
		LogUtils2.verbose(TAG, "getContact:" + userId);
		UserInfo contactInfo = contactCache.get(userId);
		if (contactInfo == null) {
			ContactLoadTask task = new ContactLoadTask(userId, callback);
			if (!loadQueue.contains(task)) {
				loadQueue.addTask(task);
			}
		}
		return contactInfo;
	}

	/**
	 * Changes only an entry already in the map, and an empty or null value keeps the old one;
	 * nothing is written to the database.
	 */
	public void updateContactInfo(long userId, String avatar, String nickname) {
		LogUtils2.verbose(TAG, "updateContact:" + userId);
		UserInfo contactInfo = contactCache.get(userId);
		if (contactInfo != null) {
			if (!TextUtils.isEmpty(avatar)) {
				contactInfo.avatar = avatar;
			}
			if (!TextUtils.isEmpty(nickname)) {
				contactInfo.setNickname(nickname);
			}
			contactCache.put(userId, contactInfo);
		}
	}
	
	/**
	 * An empty or null remark removes the group's nickname and any other value sets it; the whole
	 * entry is then saved asynchronously. getGroupNicks must return a non-null, modifiable map; an
	 * uncached user is ignored.
	 */
	public void setUserText(long userId, long groupId, String remark) {
		UserInfo contactInfo = contactCache.get(userId);
		if (contactInfo != null) {
			Map<Long, String> remarks = contactInfo.getGroupNicks();
			if (TextUtils.isEmpty(remark)) {
				remarks.remove(groupId);
			} else {
				remarks.put(groupId, remark);
			}
			loadQueue.addTask(new ContactSaveTask(contactInfo));
		}
	}

	class ContactTaskQueue extends TaskExecutor {
		/**
		 * Clears the listener on every queued ContactLoadTask that holds it, under the executor's
		 * lock; those tasks still run and fill the cache but notify nobody.
		 */
		public void detachCallbacks(ContactManager.ContactLoadListener callback) {
			synchronized (lock) {
				Iterator<Task> iterator = tasks.iterator();
				while (iterator.hasNext()) {
					TaskExecutor.Task task = iterator.next();
					if (task instanceof ContactManager.ContactLoadTask)
						((ContactManager.ContactLoadTask) task)
								.detachListener(callback);
				}
			}
		}
	}

	class ContactSaveTask extends TaskExecutor.Task {
		private UserInfo contact;

		ContactSaveTask(UserInfo contact) {
			this.contact = contact;
		}

		@Override
		public void run() {
			if (contactDb == null) {
				contactDb = new ContactInfoDbHelper(context);
			}
			contactDb.saveContactInfo(contact);
		}
	}

	class ContactLoadTask extends TaskExecutor.Task {
		private long contactId;
		private ContactLoadListener listener;

		public ContactLoadTask(long contactId, ContactLoadListener listener) {
			this.contactId = contactId;
			this.listener = listener;
		}

		public boolean detachListener(ContactManager.ContactLoadListener listener) {
			boolean detached = false;

			if (this.listener != null && (listener != null) && this.listener.equals(listener)) {
				this.listener = null;
				detached = true;
			}
			return detached;
		}

		@Override
		public void run() {
			LogUtils2.verbose(TAG, "GetContactInfoTask doInBackGround "+ contactId + "  ,  "+ listener + " , " + contactCache);
			// A hit, for example from an earlier task for the same id, notifies once and ends the
			// task without reaching the database or server.
			UserInfo cacheContact = contactCache.get(contactId);
			if (cacheContact != null) {
				if (listener != null) {
					listener.onLoaded(contactId);
				}
				return;
			}
			if (contactDb == null) {
				contactDb = new ContactInfoDbHelper(context);
			}
			// A database hit notifies and then still falls through to the vCard fetch, so the
			// listener can be called twice for one task.
			cacheContact = contactDb.queryContactInfo(contactId);
			if (cacheContact != null) {
				contactCache.put(contactId, cacheContact);
				if (listener != null) {
					listener.onLoaded(contactId);
				}
			}

			VCard vcard = new VCard();

			try {
				if (GroupChatManager.getInstance().isLogined()) {

					vcard.load(GroupChatManager.getInstance().getConnection(),
							JidUtils.toUserJid(contactId));
					LogUtils2.verbose(TAG, "load vcard:" + vcard.toXML());
					UserInfo groupContact = new UserInfo(vcard);
					// The server copy replaces the cache and is saved only when nothing was found
					// before or UserInfo.equals reports a difference, so an unchanged profile
					// causes no write and no second callback.
					if (cacheContact == null || !groupContact.equals(cacheContact)) {
						cacheContact = groupContact;
						contactCache.put(contactId, cacheContact);
						contactDb.saveContactInfo(cacheContact);
						if (listener != null) {
							listener.onLoaded(contactId);
						}
					}
				}
			} catch (XMPPException e) {
				LogUtils2.error(TAG, "vcard.load:" + e.getMessage());
				e.printStackTrace();
			}catch (Exception e){
				LogUtils2.error(TAG, "vcard.load:" + e.getMessage());
				e.printStackTrace();
			}
			
		}

		/**
		 * Tasks match when ids match and listeners are both null or equal: a task for user 5 with
		 * listener L does not match one for user 5 with no listener.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof ContactLoadTask) {
				ContactLoadTask that = (ContactLoadTask) o;
				boolean idEquals = (that.contactId == contactId);
				boolean unlistenable = (that.listener == null && listener == null);
				boolean listenable = (that.listener != null && (listener != null) && that.listener
						.equals(listener));
				return idEquals && (unlistenable || listenable);
			}
			return false;
		}

	}

	public void clearCache() {
		contactCache.clear();
	}
	
	public interface ContactLoadListener {
		public void onLoaded(long userId);
	}

	/**
	 * Returns at once and detaches on a new thread, so a task that starts before the detach can
	 * still call the listener.
	 */
	public void removeCallback(final ContactLoadListener callback) {
		new Thread(new ContactLoadRunnable(this, callback)).start();
	}

}
