/*
 * Click handler that shows the login popup when isLoggedIn() is true. Otherwise it opens the user
 * card for the current user id read from UserSettings.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;

class ToggleClickListener implements View.OnClickListener {
	final MeshowRoomFragment room;

	ToggleClickListener(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		if (room.isLoggedIn()) {
			room.showLoginPop();
		} else {
			long myUserId = UserSettings.getInstance().getUserId();
			room.openUserCard(myUserId);
		}
	}

}
