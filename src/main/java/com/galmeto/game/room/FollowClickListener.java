/*
 * Ignores clicks until room info is set. A logged-out user is sent to the registration layout.
 * Otherwise it toggles follow and records a page event.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FollowClickListener implements View.OnClickListener {
	final DanmakuControlPanel owner;
	FollowClickListener(DanmakuControlPanel owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		if (owner.roomInfo != null) {
			if (!owner.host.isLoggedIn()) {
				owner.host.showRegLayout();
				return;
			}
			owner.toggleFollow();
			RemarkReporter.insertNormalPage(owner.host.getActivity(), "2",
					"223");
		}
	}
}
