/*
 * Runs the notification check later for a dismissFromAdmin event whose group had no cached entry.
 * When getGroupCardInfo reports rc 0, it shows the notification if the group's status is 0, or if
 * the status is 1 and receiverId equals the entry's updateTime. A nonzero rc skips the
 * notification.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.util.LogUtils2;

class DismissGroupCardCallback implements GroupManager.GroupCallback {

	final long senderId;
	final long receiverId;
	final ChatMessageEvent event;
	final DismissFromAdminListener parent;

	DismissGroupCardCallback(DismissFromAdminListener parent, long senderId, long receiverId, 
			ChatMessageEvent event) {
		this.parent = parent;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.event = event;
	}

	@Override
	public void onResult(GroupAction action, int rc, Object... params) {
		boolean notify = false;

		LogUtils2.info(GroupManager.TAG, "notify,getGroupCardInfo :" + rc);
		if (rc == 0) {

			// senderId holds the group id, which is the groupEntries key. Example: status 1 and
			// updateTime 42 notify only when the affected user is 42.
			if (this.parent.manager.groupEntries.get(senderId).status == 0
					|| (this.parent.manager.groupEntries.get(senderId).status == 1 && receiverId == this.parent.manager.groupEntries
							.get(senderId).updateTime)) {
				notify = true;
			}

			LogUtils2.info(GroupManager.TAG, "notifySet = " + this.parent.manager.groupEntries.get(senderId).status);
			LogUtils2.info(GroupManager.TAG, "ownerid = " + this.parent.manager.groupEntries.get(senderId).updateTime);
			LogUtils2.info(GroupManager.TAG, "notify = " + notify);

			if (notify) {
				this.parent.manager.showNotification(event);
			}
		}

	}

}
