/*
 * Reacts to actions in the vertical info view. Entering shows the float panel in the player popup,
 * the follow check gates on login, and a room info update opens a member info dialog. That dialog
 * is stored in host.dialog, where the widget runnables later cast and update it.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.UserProfile;

class VertInfoListener implements VertfullInfoView.ActionListener {
	final BangHoriRoomBase host;
	VertInfoListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onEnterRoom() {
		((GamePopup)host.player).show(host.floatPanel);
		host.player.show();
	}

	@Override
	public boolean isFollowEnabled() {
		// When not logged in, shows registration and returns false, so the follow action does not
		// go ahead.
		if (!host.loggedIn) {
			host.showRegLayout();
			return false;
		}
		return true;
	}

	@Override
	public void onRoomInfoUpdated(UserProfile userProfile) {
		// Each update replaces host.dialog with the newly opened dialog.
		host.dialog = RoomDialogUtil.showMemberInfoDialog(host.getRoom(),
				userProfile.getBalance(),
				host.getRoomTime(),
				host.isOnMic,
				userProfile, new VertInfoPanelListener(this), new VertInfoBackListener(this), false);
	}

}
