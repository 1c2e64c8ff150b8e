/*
 * Opens the member menu for the avatar tapped in a user list row. It reads the member from the tag
 * the adapter sets in getView and ignores views without a RoomMember tag. The returned dialog is
 * kept on the panel so a later mute request can dismiss it.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class UserAvatarClickListener implements View.OnClickListener {
	final UserListPanel.UserListAdapter owner;
	
	UserAvatarClickListener(UserListPanel.UserListAdapter owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null || !(v.getTag() instanceof RoomMember)) {
			return;
		}

		RoomMember roomMember = (RoomMember) v.getTag();
		owner.panel.menuDialog = RoomDialogUtil.showMemberInfoDialog(
				owner.context, roomMember.getUserId(), owner.panel.ownerId, 
				owner.panel.isAdmin, (RoomMember) v.getTag(), 
				new AvatarMenuCallback(this), owner.panel.roomData,
				owner.panel.isGuestMode);
	}
}
