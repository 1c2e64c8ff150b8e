/*
 * Handles a tap on a rank user by opening that user's name card in the layout's context, then
 * recording a page event with the fixed codes shown.
 */
package com.galmeto.meshow.room.rank;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class RoomRankUserClickListener implements RankListAdapter.RankUserClickListener {
	final RoomRankLayout layout;

	RoomRankUserClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}

	@Override
	public void onUserClick(long userId) {
		CommonUtils.openNameCard(layout.context, userId, false, false);
		RemarkReporter.insertNormalPage(layout.context, "15", "1505");
	}
}
