/*
 * Member-dialog actions for the dialog opened from a clicked name span, reaching the fragment
 * through the ProfileClickListener owner. Two actions send socket messages built from the member's
 * getBalance() value through getPresenter(). Details go to postReplyTarget, and the income event
 * opens the IM panel for the given user id.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class ProfileActionListener implements RoomMemberInfoDialog.OnMemberActionListener{

	final ProfileClickListener owner;
	
	ProfileActionListener(ProfileClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onKickMember(UserProfile member) {
		owner.fragment.getPresenter().sendMessage(MessageBuilder.userInfoMessage(member.getBalance()));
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
		owner.fragment.getPresenter().sendMessage(MessageBuilder.userStatusMessage(member.getBalance()));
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
