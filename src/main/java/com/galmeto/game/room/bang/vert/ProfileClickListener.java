/*
 * Clickable name span bound to one RoomMember. A click opens that member's info dialog, passing
 * the fragment's room, its getRoomTime() value, the admin flag and the tap listener.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class ProfileClickListener extends ClickableNameSpan {

	final BangVertRoomFragment fragment;
	final RoomMember member;

	ProfileClickListener(BangVertRoomFragment fragment, RoomMember member){
		this.fragment = fragment;
		this.member = member;
	}
	
	@Override
	public void onClick(View widget) {
		// Storing the dialog in fragment.dialog lets SetWidgetIndexTask and SetWidgetValueTask
		// update it later.
		fragment.dialog = RoomDialogUtil.showMemberInfoDialog(fragment.getRoom(), member.getBalance(),
				fragment.getRoomTime(), fragment.isRoomAdmin, member,
				new ProfileActionListener(this), fragment.tapListener);
	}
	
}
