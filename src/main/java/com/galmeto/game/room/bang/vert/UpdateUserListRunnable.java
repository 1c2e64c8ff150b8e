/*
 * Carries one page of members, with its start and end positions and the total and guest counts, to
 * the panel root view's thread. There appendUsers runs, redrawing the list if the root view is
 * set.
 */
package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

class UpdateUserListRunnable implements Runnable {
	final UserListPanel owner;
	final ArrayList list;
	final int listStart;
	final int listEnd;
	final int totalNum;
	final int guestNum;
	
	UpdateUserListRunnable(UserListPanel owner, ArrayList list, int listStart, int listEnd, int totalNum, int guestNum){
		this.owner = owner;
		this.list = list;
		this.listStart = listStart;
		this.listEnd = listEnd;
		this.totalNum = totalNum;
		this.guestNum = guestNum;
	}

	@Override
	public void run() {
		owner.adapter.appendUsers(list, listStart, listEnd, totalNum, guestNum, owner.rootView != null);
	}
}
