/*
 * Info-view listener whose onEnterRoom either shows the registration layout to users who are not
 * logged in or opens the BangDailyRank activity. The activity is opened with currentIndex 1 and a
 * "roomId" extra taken from getRoomTime(). isFollowEnabled returns false here without any login
 * check.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Intent;

import com.galmeto.game.room.bang.BangDailyRank;
import com.galmeto.kkcommon.struct.UserProfile;

class DailyRankListener implements VertfullInfoView.ActionListener {

	final BangVertRoomFragment fragment;
	
	DailyRankListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRoomInfoUpdated(UserProfile member) {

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
	public boolean isFollowEnabled() {
		return false;
	}
	
}
