/*
 * Forwards actions chosen in the member menu opened from a list row to the panel's
 * UserListListener, reached through the item click listener. Each forward is skipped while no
 * listener is set.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class UserMenuCallback implements RoomMemberInfoDialog.OnMemberActionListener {
	final UserItemClickListener owner;
	
	UserMenuCallback(UserItemClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onViewDetails(UserProfile up) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onViewDetails(up);
		}
	}

	@Override
	public void onIncomeChanged(long u) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onIncomeChanged(u);
		}
	}

	@Override
	public void onChatRequested(UserProfile up) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onChatRequested(up);
		}
	}

	@Override
	public void onKickMember(UserProfile up) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onKickMember(up);
		}
	}

	@Override
	public void onAppointAdmin(UserProfile up) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onAppointAdmin(up);
		}
	}

	@Override
	public void onForbidSpeak(UserProfile up) {
		if (owner.owner.listener != null) {
			owner.owner.listener.onForbidSpeak(up);
		}
	}

	@Override
	public void onMuteRequested() {
		// A mute request closes the menu first if it is still showing, then forwards.
		if (owner.owner.menuDialog != null && owner.owner.menuDialog.isShowing()) {
			owner.owner.menuDialog.dismiss();
		}
		if (owner.owner.listener != null) {
			owner.owner.listener.onMuteRequested();
		}
	}
}
