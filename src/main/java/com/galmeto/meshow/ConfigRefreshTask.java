/*
 * Runnable that keeps an AppSettings reference; run only logs out the GroupChatManager singleton.
 */
package com.galmeto.meshow;

import com.galmeto.kkcommon.event.GroupChatManager;

class ConfigRefreshTask implements Runnable {

    final AppSettings appSettings;

	ConfigRefreshTask(AppSettings appSettings) {
		this.appSettings = appSettings;
	}

	public void run() {
		GroupChatManager.getInstance().logout();
	}
}
