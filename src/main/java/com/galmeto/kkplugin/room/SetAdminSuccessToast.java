/*
 * Runnable that, when run, shows the short toast kk_set_admin_success_tip, using the room as its
 * context.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class SetAdminSuccessToast implements Runnable{
	final ChatRoom room;
	SetAdminSuccessToast(ChatRoom room){this.room = room;}
	@Override
	public void run() {
		PluginUtil.showShortToast(room, R.string.kk_set_admin_success_tip);
	}
}
