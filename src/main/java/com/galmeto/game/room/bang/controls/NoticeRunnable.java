/*
 * When run, shows the tietu for the id of the item captured at construction. Nothing is shown
 * while the host has no tietu layout.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.kkcommon.struct.ItemInfo;

class NoticeRunnable implements Runnable {
	final BangHoriRoomBase host;
	final ItemInfo itemInfo;
	NoticeRunnable(BangHoriRoomBase host, ItemInfo itemInfo) {
		this.host = host;
		this.itemInfo = itemInfo;
	}

	@Override
	public void run() {
		if (host.tietuLayout != null) {
			host.tietuLayout.showTietu(itemInfo.id);
		}
	}
}
