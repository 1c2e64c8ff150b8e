/*
 * Handles list actions from the dialog that VertInfoListener opens, and reaches the host through
 * that listener. Of its nine callbacks, only view details acts: it passes the profile to the
 * host's pickMember. The other eight, including close and chat requests, do nothing.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;

class VertInfoPanelListener implements UserListPanel.UserListListener {
	final VertInfoListener infoListener;
	VertInfoPanelListener(VertInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	@Override
	public void onLoadMore(int start, int end) {

	}

	@Override
	public void onClose() {

	}

	@Override
	public void onMuteRequested(){

	}
	@Override
	public void onViewDetails( UserProfile userProfile) {
		infoListener.host.pickMember(userProfile);
	}

	@Override
	public void onIncomeChanged(long id) {

	}

	@Override
	public void onChatRequested(UserProfile userProfile) {

	}

	@Override
	public void onForbidSpeak(UserProfile userProfile) {

	}

	@Override
	public void onKickMember(UserProfile userProfile) {

	}

	@Override
	public void onAppointAdmin(UserProfile userProfile) {

	}
}
