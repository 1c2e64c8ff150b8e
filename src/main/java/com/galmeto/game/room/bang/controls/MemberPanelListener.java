/*
 * Handles the user list callbacks for the host. Five of them act: load more, chat request, close,
 * view details and income change. Load more asks the server for a slice of the list, and chat
 * requests send a status message. Close and income change both dismiss the player, and view
 * details goes to pickMember.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class MemberPanelListener implements UserListPanel.UserListListener {
	final BangHoriRoomBase host;
	MemberPanelListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onLoadMore(int start, int end) {
		// The start and end bounds go unchanged into the range message, which is sent as a request
		// through the presenter field rather than getPresenter.
		String range = MessageBuilder.rangeMessage(start,end);
		host.presenter.sendRequest(range);
	}

	@Override
	public void onChatRequested(UserProfile userProfile) {
		String status = MessageBuilder.userStatusMessage(userProfile.getBalance());
		// Built from the profile's getBalance value, then sent as a message rather than a request.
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
		// An income change closes the player just as onClose does, and skips this when no player
		// is set.
		if(host.player!=null){
			host.player.dismiss();
		}
	}
}
