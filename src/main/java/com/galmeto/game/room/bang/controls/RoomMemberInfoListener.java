package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

/**
 * Dialog listener for a tapped member; it handles only status requests and member picks.
 */
class RoomMemberInfoListener implements UserListPanel.UserListListener {
	final RoomMemberListener memberListener;
	RoomMemberInfoListener(RoomMemberListener memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public void onRequestRange(int start, int end) {

	}

	@Override
	public void onRequestStatus(UserProfile userProfile) {
		String status = MessageBuilder.userStatusMessage(userProfile.getBalance());
		memberListener.host.getPresenter().sendMessage(status);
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

	@Override
	public void onClose() {

	}

	@Override
	public void onRefresh(){

	}
	@Override
	public void onPickUser( UserProfile userProfile) {
		memberListener.host.pickMember(userProfile);
	}

	@Override
	public void onIdSelected(long id) {

	}
}
