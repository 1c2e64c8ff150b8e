/*
 * Click handler that opens the red packet and then records a page event, but only when CommonUtils
 * reports a network type other than 0. With type 0 it shows a no-network toast instead.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class RefreshClickListener2 implements View.OnClickListener {
	final MeshowRoomFragment room;

	RefreshClickListener2(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.getNetworkType(room.getRoom()) == 0) {
			CommonUtils.showShortToastRes(room.getRoom(), R.string.kk_error_no_network);
		} else {
			room.openRedPacket();
			RemarkReporter.insertNormalPage(room.getRoom(), "14","1405" );
		}
	}
}
