/*
 * Click handler for the mic control. When isLoggedIn() returns true it shows the login popup and
 * does nothing else. Otherwise it shows a no-network toast, or records a page event and opens the
 * room popup.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class MicClickListener implements View.OnClickListener {
	final MeshowRoomFragment room;

	MicClickListener(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		if (room.isLoggedIn()) {
			room.showLoginPop();
		} else {
			if (CommonUtils.getNetworkType(room.getRoom()) == 0) {
				CommonUtils.showShortToastRes(room.getRoom(), R.string.kk_error_no_network);
			} else {
				RemarkReporter.insertNormalPage(room.getRoom(), "14", "1406");
				room.showRoomPop();
			}
		}
	}

}
