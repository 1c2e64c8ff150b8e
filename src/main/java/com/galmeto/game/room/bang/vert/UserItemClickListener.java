/*
 * Opens the member menu for a tapped list row. The trailing loading or guest row has no member, so
 * getUserAt returns null and that tap does nothing. The dialog is stored on the panel so a mute
 * request can dismiss it later.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserListPanel owner;
	
	UserItemClickListener(UserListPanel owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RoomMember user = owner.adapter.getUserAt(position);
		if (user != null) {
			owner.menuDialog = RoomDialogUtil.showMemberInfoDialog(owner.context, user.getUserId(), 
					owner.ownerId, owner.isAdmin, user, 
					new UserMenuCallback(this), owner.roomData, 
					owner.isGuestMode);
		}
	}
}
