/*
 * Listener for VertfullInfoView actions. onEnterRoom opens the daily rank activity for logged-in
 * users, as DailyRankListener does. A room-info update opens a member info dialog and keeps it in
 * fragment.dialog, where SetWidgetIndexTask and SetWidgetValueTask later update it. Following is
 * allowed only for logged-in users.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Intent;

import com.galmeto.game.room.bang.BangDailyRank;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.UserProfile;

class FullInfoListener implements VertfullInfoView.ActionListener {

	final BangVertRoomFragment fragment;
	
	FullInfoListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onEnterRoom() {
		if (!fragment.loggedIn) {
			fragment.showRegLayout();
		} else {
			Intent intent = new Intent(fragment.getRoom(), BangDailyRank.class);
			intent.putExtra("currentIndex", 1);
			intent.putExtra("roomId", fragment.getRoomTime());
			fragment.getRoom().startActivity(intent);
		}
	}

	@Override
	public void onRoomInfoUpdated(UserProfile member) {
		// The dialog's actions go to FullInfoProfileActionListener, which acts only on the detail
		// and income events.
		fragment.dialog = RoomDialogUtil.showMemberInfoDialog(
				fragment.getRoom(), member.getBalance(),
				fragment.getRoomTime(), fragment.isRoomAdmin, member,
				new FullInfoProfileActionListener(this), fragment.tapListener);
	}

	@Override
	public boolean isFollowEnabled() {
		// A user who is not logged in gets the registration layout, and the method returns false.
		if (!fragment.loggedIn) {
			fragment.showRegLayout();
			return false;
		}
		return true;
	}

}
