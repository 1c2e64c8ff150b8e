/*
 * Runs the notification check later for a group message whose group had no cached entry. Once
 * getGroupCardInfo reports rc 0, it reads the group's entry from groupEntries and shows the
 * message's notification when the entry's status is 0, or when the status is 1 and receiverId
 * equals the entry's updateTime.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class ChatGroupCardCallback implements GroupManager.GroupCallback {

	final long senderId;
	final long receiverId;
	final ChatMessage message;
	final ChatMessageListener parent;

	ChatGroupCardCallback(ChatMessageListener parent, long senderId, long receiverId,
			ChatMessage message) {
		this.parent = parent;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.message = message;
	}

	@Override
	public void onResult(GroupAction action, int rc, Object... params) {
		boolean notify = false;

		LogUtils2.info(GroupManager.TAG, "notify,getGroupCardInfo :" + rc);
		// A nonzero rc skips the notification entirely; the rc is only logged.
		if (rc == 0) {

			// senderId is the groupEntries key: ChatMessageListener passes the group id here and
			// the message sender as receiverId. Example: status 1 and updateTime 42 notify for
			// sender 42 but not for sender 7.
			if (this.parent.manager.groupEntries.get(senderId).status == 0
					|| (this.parent.manager.groupEntries.get(senderId).status == 1 && receiverId == this.parent.manager.groupEntries
							.get(senderId).updateTime)) {
				notify = true;
			}

			LogUtils2.info(GroupManager.TAG, "notifySet = " + this.parent.manager.groupEntries.get(senderId).status);
			LogUtils2.info(GroupManager.TAG, "ownerid = " + this.parent.manager.groupEntries.get(senderId).updateTime);
			LogUtils2.info(GroupManager.TAG, "notify = " + notify);

			if (notify) {
				this.parent.manager.showNotification(message);
			}
		}

	}

}
