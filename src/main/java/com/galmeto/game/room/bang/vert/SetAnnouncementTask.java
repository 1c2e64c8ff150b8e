/*
 * Runnable that shows the tietu for the given ItemInfo's id on the fragment's tietuLayout; nothing
 * happens when the layout is null.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.ItemInfo;

class SetAnnouncementTask implements Runnable{

	final BangVertRoomFragment fragment;
	final ItemInfo info;
	
	SetAnnouncementTask(BangVertRoomFragment fragment,ItemInfo info){
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public void run() {
		if(fragment.tietuLayout != null){
			fragment.tietuLayout.showTietu(info.id);

		}
	}
	
}
