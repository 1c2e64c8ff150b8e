/*
 * Runnable that, when run, shows the short toast kk_room_shutup_success, using the room as its
 * context.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class ShutUpSuccessToast implements Runnable {
	final ChatRoom room;
	ShutUpSuccessToast(ChatRoom room){this.room = room;}
	@Override
	public void run() {
		PluginUtil.showShortToast(room, R.string.kk_room_shutup_success);
	}
}
