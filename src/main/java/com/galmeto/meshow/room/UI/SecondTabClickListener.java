/*
 * Same flow as the first-tab handler, but it targets the honor layout. With a network it records a
 * page event, hides the chat content, makes the chat bar background transparent, and shows the
 * honor layout filled with the room owner's balance.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class SecondTabClickListener implements View.OnClickListener{
	final MeshowRoomFragment room;

	SecondTabClickListener(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.getNetworkType(room.getRoom()) == 0) {
			CommonUtils.showShortToastRes(room.getRoom(), R.string.kk_error_no_network);
		} else {
			RemarkReporter.insertNormalPage(room.getRoom(), "14", "1404");
			room.chatContentLayout.setVisibility(View.INVISIBLE);
			room.chatBar.setBackgroundRes(R.color.transparent);
			// roomOwnerInfo must be non-null here, since it is read without a check.
			room.honorLayout.setParams(room.roomOwnerInfo.getBalance());
			room.honorLayout.setVisibility(View.VISIBLE);
		}
	}
}
