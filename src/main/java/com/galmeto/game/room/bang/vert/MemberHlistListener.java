/*
 * Handles the horizontal member strip. "View more" fills the fragment's popup player with the rank
 * adapter and shows it at the bottom of the screen. Tapping a member opens a member info dialog
 * whose actions go to MemberProfileActionListener.
 */
package com.galmeto.game.room.bang.vert;

import android.view.Gravity;

import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class MemberHlistListener implements RoomMemberHlist.ViewMoreListener{

	final BangVertRoomFragment fragment;
	
	MemberHlistListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onViewMore() {
		((GamePopup) fragment.player).show(fragment.rankAdapter);
        fragment.player.showAt(Gravity.BOTTOM);
	}

	@Override
	public void onMemberClick(RoomMember member) {
		// Unlike ProfileClickListener, this does not store the returned dialog in fragment.dialog.
		RoomDialogUtil.showMemberInfoDialog(fragment.getRoom(), member.getBalance(),
				fragment.getRoomTime(), fragment.isRoomAdmin, member,
				new MemberProfileActionListener(this), fragment.tapListener);
	}
	
}
