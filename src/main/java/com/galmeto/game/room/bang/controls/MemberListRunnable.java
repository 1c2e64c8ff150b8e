/*
 * When run, hands the list reference stored at construction to the host's member list through
 * setMembers.
 */
package com.galmeto.game.room.bang.controls;

import java.util.ArrayList;

class MemberListRunnable implements Runnable {
	final BangHoriRoomBase host;
	final ArrayList list;
	MemberListRunnable(BangHoriRoomBase host, ArrayList list) {
		this.host = host;
		this.list = list;
	}

	@Override
	public void run() {
		host.memberList.setMembers(list);
	}
}
