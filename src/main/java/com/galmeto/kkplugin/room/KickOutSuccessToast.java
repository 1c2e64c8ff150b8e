/*
 * Runnable that, when run, shows the short toast kk_kick_out_success, using the room as its
 * context.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class KickOutSuccessToast implements Runnable{
	final ChatRoom room;
	KickOutSuccessToast(ChatRoom room){this.room = room;}
	@Override
	public void run() {
		PluginUtil.showShortToast(room, R.string.kk_kick_out_success);
	}	
}
