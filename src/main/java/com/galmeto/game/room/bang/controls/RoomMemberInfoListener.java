/*
 * Handles list actions from the dialog that RoomMemberListener opens for a clicked member, and
 * reaches the host through that listener. Only a chat request, which sends a status message built
 * from the profile's getBalance, and view details, which calls pickMember, do anything. Close and
 * every other callback do nothing.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class RoomMemberInfoListener implements UserListPanel.UserListListener {
	final RoomMemberListener memberListener;
	RoomMemberInfoListener(RoomMemberListener memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public void onLoadMore(int start, int end) {

	}

	@Override
	public void onChatRequested(UserProfile userProfile) {
		String status = MessageBuilder.userStatusMessage(userProfile.getBalance());
		memberListener.host.getPresenter().sendMessage(status);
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

	}

	@Override
	public void onMuteRequested(){

	}
	@Override
	public void onViewDetails( UserProfile userProfile) {
		memberListener.host.pickMember(userProfile);
	}

	@Override
	public void onIncomeChanged(long id) {

	}
}
