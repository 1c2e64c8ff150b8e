/*
 * Routes events from the user-list panel back to BangVertRoomFragment. Some events dismiss the
 * fragment's popup `player`, and some open the IM panel or hand a member to postReplyTarget.
 * Others send a socket message through the fragment's presenter, built from the member's
 * getBalance() value. It keeps no state of its own beyond the fragment reference.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class ActionCallbackAdapter implements UserListPanel.UserListListener {

	final BangVertRoomFragment fragment;
	
	ActionCallbackAdapter(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClose() {
		if (fragment.player != null)
			fragment.player.dismiss();
	}

	@Override
	public void onMuteRequested() {

	}

	@Override
	public void onIncomeChanged(long userId) {
		fragment.player.dismiss();
		fragment.openImPanel(userId);
	}

	@Override
	public void onChatRequested(UserProfile member) {
		// The member's getBalance() value is the only member data given to the message builder;
		// onKickMember follows the same pattern.
		fragment.getPresenter().sendMessage(
				MessageBuilder.userStatusMessage(member.getBalance()));
	}

	@Override
	public void onKickMember(UserProfile member) {
		fragment.getPresenter().sendMessage(
				MessageBuilder.userInfoMessage(member.getBalance()));
	}

	@Override
	public void onAppointAdmin(UserProfile member) {

	}

	@Override
	public void onForbidSpeak(UserProfile member) {

	}

	@Override
	public void onViewDetails(UserProfile member) {
		fragment.player.dismiss();
		fragment.postReplyTarget(member);
	}

	@Override
	public void onLoadMore(int set, int state) {
		// The list range (start, end) passes straight into the member-list request.
		String command = MessageBuilder.rangeMessage(set, state);
		// Uses the fragment's presenter field directly, while the other senders here go through
		// getPresenter().
		fragment.presenter.sendMessage(command);
	}
	
}
