/*
 * Member-dialog actions for the dialog opened by FullInfoListener, reaching the fragment through
 * that owner. Only two events do anything. Viewing details passes the member to postReplyTarget,
 * and the income event opens the IM panel for the given user id.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class FullInfoProfileActionListener implements RoomMemberInfoDialog.OnMemberActionListener {
	
	final FullInfoListener owner;
	
	FullInfoProfileActionListener(FullInfoListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onKickMember(UserProfile member) {
	}

	@Override
	public void onAppointAdmin(UserProfile member) {

	}

	@Override
	public void onForbidSpeak(UserProfile member) {

	}

	@Override
	public void onMuteRequested() {

	}

	@Override
	public void onChatRequested(UserProfile member) {
	}

	@Override
	public void onViewDetails(UserProfile member) {
		owner.fragment.postReplyTarget(member);
	}

	@Override
	public void onIncomeChanged(long userId) {
		owner.fragment.openImPanel(userId);
	}
}
