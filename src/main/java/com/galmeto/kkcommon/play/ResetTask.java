/*
 * Runnable posted by PlayManager.resetDelayed that stops the player and clears both addresses,
 * keeping the player object and its registration.
 */
package com.galmeto.kkcommon.play;

import com.galmeto.kkcommon.config.AppSettings;

class ResetTask implements Runnable {
	final PlayManager manager;

	ResetTask(PlayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.player != null) {
			if (AppSettings.environment == 1) {
				manager.player.setSurfaceVisible(false);
			}
			manager.player.stopAndReset();
		}
		manager.url = null;
		manager.roomUrl = null;
	}
}
