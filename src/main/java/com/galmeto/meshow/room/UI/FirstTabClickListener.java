/*
 * Click handler that, when a network is available, records a page event and swaps the room's chat
 * content for the star rank layout, filled with the room owner's balance. With no network it only
 * shows a toast.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class FirstTabClickListener implements View.OnClickListener {
	final MeshowRoomFragment room;

	FirstTabClickListener(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		// network type 0 means no connection
		if (CommonUtils.getNetworkType(room.getRoom()) == 0) {
			CommonUtils.showShortToastRes(room.getRoom(), R.string.kk_error_no_network);
		} else {
			RemarkReporter.insertNormalPage(room.getRoom(), "14", "1403");
			room.chatContentLayout.setVisibility(View.INVISIBLE);
			room.chatBar.setBackgroundRes(R.color.transparent);
			// roomOwnerInfo is dereferenced without a check, so it must be set before this tab can
			// be clicked.
			room.starRankLayout.setParams(room.roomOwnerInfo.getBalance());
			room.starRankLayout.setVisibility(View.VISIBLE);
		}
	}
}
