/*
 * Runnable that passes index to setFansCount on fragment.dialog. The cast requires that a
 * RoomMemberInfoDialog is stored there.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;

class SetWidgetIndexTask implements Runnable {

	final BangVertRoomFragment fragment;
	final int index;
	
	SetWidgetIndexTask(BangVertRoomFragment fragment, int index){
		this.fragment = fragment;
		this.index = index;
	}
	
	@Override
	public void run() {
		((RoomMemberInfoDialog)fragment.dialog).setFansCount(index);
	}
	
}
