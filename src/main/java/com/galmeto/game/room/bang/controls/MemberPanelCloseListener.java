/*
 * Handles the user list callbacks for the host. Only three of them act: a chat request sends a
 * status message through the presenter, close dismisses the host's player, and view details hands
 * the profile to pickMember. All other callbacks return without doing anything.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class MemberPanelCloseListener implements UserListPanel.UserListListener {
	final BangHoriRoomBase host;
	MemberPanelCloseListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onLoadMore(int start, int end) {

	}

	@Override
	public void onChatRequested(UserProfile userProfile) {
		// The status message is built from the profile's getBalance value, and that value is all
		// the builder receives.
		String status = MessageBuilder.userStatusMessage(userProfile.getBalance());
		host.getPresenter().sendMessage(status);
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

	@Override
	public void onClose() {
		// The player can be null, so close does nothing until one exists.
		if(host.player!=null){
			host.player.dismiss();
		}
	}

	@Override
	public void onMuteRequested(){

	}
	@Override
	public void onViewDetails( UserProfile userProfile) {
		host.pickMember(userProfile);
	}

	@Override
	public void onIncomeChanged(long id) {

	}
}
