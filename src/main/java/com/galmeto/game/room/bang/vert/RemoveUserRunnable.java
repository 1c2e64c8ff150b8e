/*
 * Applies a posted member removal on the panel root view's thread, redrawing the list only when
 * the root view is set.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.RoomMember;

class RemoveUserRunnable implements Runnable {
	final UserListPanel owner;
	final RoomMember user;
	
	RemoveUserRunnable(UserListPanel owner, RoomMember user){
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void run() {
		owner.adapter.removeUser(user, owner.rootView != null);
	}
}
