/*
 * Confirm button of the horn dialog. It enters the room given by hornId through
 * CommonUtils.enterRoomWithNetCheck, passing the record's level, its rank and the "kktv.Horn"
 * source tag.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;

class HornConfirmListener2 implements DialogInterface.OnClickListener {
	final long hornId;
	final SimpleRecord item;
	final BangRedPacketFlyWay hornView;
	HornConfirmListener2(BangRedPacketFlyWay view, long hornId, SimpleRecord item) {
		hornView = view;
		this.hornId = hornId;
		this.item = item;
	}
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.enterRoomWithNetCheck(hornView.host.getActivity(), hornId, item.level, item.rank, "kktv.Horn");
	}
}
