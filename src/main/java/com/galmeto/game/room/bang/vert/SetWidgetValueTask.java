/*
 * Runnable that passes the stored long to setIncome on fragment.dialog, which ProfileClickListener
 * or FullInfoListener sets. The cast requires that a RoomMemberInfoDialog is stored there.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;

class SetWidgetValueTask implements Runnable {

	final BangVertRoomFragment fragment;
	final long roomId;
	
	SetWidgetValueTask(BangVertRoomFragment fragment, long roomId){
		this.fragment = fragment;
		this.roomId = roomId;
	}
	
	@Override
	public void run() {
		((RoomMemberInfoDialog)fragment.dialog).setIncome(roomId);
	}
	
}
