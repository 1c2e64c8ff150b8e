/*
 * Handles list actions from a member dialog opened by MemberSpanClickListener, and reaches the
 * host only through that click listener. View details goes to pickMember, a chat request sends a
 * status message built from the profile's getBalance, and close dismisses the player if one
 * exists. The other callbacks do nothing.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class MemberSpanPanelListener implements UserListPanel.UserListListener {
	final MemberSpanClickListener clickListener;
	MemberSpanPanelListener(MemberSpanClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onViewDetails(UserProfile userProfile) {
		clickListener.host.pickMember(userProfile);
	}

	@Override
	public void onForbidSpeak(UserProfile userProfile) {

	}

	@Override
	public void onChatRequested(UserProfile userProfile) {
		// The getBalance value is the only input the status builder takes from the profile.
		String status = MessageBuilder.userStatusMessage(userProfile.getBalance());
		clickListener.host.getPresenter().sendMessage(status);
	}

	@Override
	public void onKickMember(UserProfile userProfile) {

	}

	@Override
	public void onAppointAdmin(UserProfile userProfile) {

	}

	@Override
	public void onLoadMore(int start, int end) {

	}

	@Override
	public void onClose() {
		// The null check keeps close harmless before any player has been set on the host.
		if(clickListener.host.player!=null){
			clickListener.host.player.dismiss();
		}
	}

	@Override
	public void onMuteRequested(){

	}

	@Override
	public void onIncomeChanged(long id) {

	}
}
