/*
 * Positive-button listener for the horn dialog. It sets AppStorage.retryCount to 4, enters the
 * target room with the message's level and rank and a fixed source string, then records a room
 * event for that room id.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.RemarkReporter;

class HornConfirmListener implements DialogInterface.OnClickListener {
	final HornClickListener horn;
	final long roomId;
	final SimpleRecord message;

	HornConfirmListener(HornClickListener horn, long roomId,
			SimpleRecord message) {
		this.horn = horn;
		this.roomId = roomId;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppStorage.retryCount = 4;
		horn.fragment.enterRoom(roomId, message.level, message.rank,
				"kktv.Horn");
		RemarkReporter.insert2RoomRemark(horn.fragment.getRoom(),
				"28",
				"807", roomId, null, null);
	}
}
