/*
 * Queued logout work: closes the message database, clears the contact cache, then runs the
 * manager's full logout on the task queue.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.util.TaskExecutor;

class LogoutTask extends TaskExecutor.Task {
	
	final  GroupChatManager manager;
	
	LogoutTask(GroupChatManager manager) {
		this.manager = manager;
	}

	@Override
	public void doInBackground() {
		if (manager.dataSource != null) {
			manager.dataSource.close();
		}
		ContactManager.getInstance().clearCache();
		manager.logout();
	}

}
