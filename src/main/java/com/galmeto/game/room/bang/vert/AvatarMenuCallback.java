/*
 * Forwards actions chosen in the member menu opened from an avatar in the user list to the panel's
 * UserListListener. The panel is reached through the avatar click listener, its adapter and the
 * adapter's enclosing panel, and every forward is skipped while no listener is set.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;

class AvatarMenuCallback implements RoomMemberInfoDialog.OnMemberActionListener {
	final UserAvatarClickListener owner;
	
	AvatarMenuCallback(UserAvatarClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onViewDetails(UserProfile user) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onViewDetails(user);
		}
	}

	@Override
	public void onIncomeChanged(long income) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onIncomeChanged(income);
		}
	}

	@Override
	public void onChatRequested(UserProfile user) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onChatRequested(user);
		}
	}

	@Override
	public void onKickMember(UserProfile user) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onKickMember(user);
		}
	}

	@Override
	public void onAppointAdmin(UserProfile user) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onAppointAdmin(user);
		}
	}

	@Override
	public void onForbidSpeak(UserProfile user) {
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onForbidSpeak(user);
		}
	}

	@Override
	public void onMuteRequested() {
		// A mute request first closes the menu, using the dialog reference the avatar click stored
		// on the panel, and only then forwards.
		if (owner.owner.panel.menuDialog != null && owner.owner.panel.menuDialog.isShowing()) {
			owner.owner.panel.menuDialog.dismiss();
		}
		if (owner.owner.panel.listener != null) {
			owner.owner.panel.listener.onMuteRequested();
		}
	}
}
