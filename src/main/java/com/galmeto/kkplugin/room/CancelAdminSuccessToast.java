/*
 * Runnable that, when run, shows the short toast kk_cancel_admin_success_tip, using the room as
 * its context.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class CancelAdminSuccessToast implements Runnable{
	final ChatRoom room;
	CancelAdminSuccessToast(ChatRoom room){this.room = room;}
	@Override
	public void run() {
		PluginUtil.showShortToast(room, R.string.kk_cancel_admin_success_tip);
	}	
}
