package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;

/**
 * Only picking a user has an effect; every other callback is empty.
 */
class VertInfoPanelListener implements UserListPanel.UserListListener {
	final VertInfoListener infoListener;
	VertInfoPanelListener(VertInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	@Override
	public void onRequestRange(int start, int end) {

	}

	@Override
	public void onClose() {

	}

	@Override
	public void onRefresh(){

	}
	@Override
	public void onPickUser( UserProfile userProfile) {
		infoListener.host.pickMember(userProfile);
	}

	@Override
	public void onIdSelected(long id) {

	}

	@Override
	public void onRequestStatus(UserProfile userProfile) {

	}

	@Override
	public void onMuteUser(UserProfile userProfile) {

	}

	@Override
	public void onKickUser(UserProfile userProfile) {

	}

	@Override
	public void onReportUser(UserProfile userProfile) {

	}
}
