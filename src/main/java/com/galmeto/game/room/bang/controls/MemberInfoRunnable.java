/*
 * A deferred call that passes the profile captured at construction to the host's selectedSpan.
 * Every run passes that same object.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.kkcommon.struct.UserProfile;

class MemberInfoRunnable implements Runnable {
	final BangHoriRoomBase host;
	final UserProfile profile;
	MemberInfoRunnable(BangHoriRoomBase host, UserProfile userProfile) {
		this.host = host;
		this.profile = userProfile;
	}

	@Override
	public void run() {
		host.selectedSpan(profile);
	}
}
