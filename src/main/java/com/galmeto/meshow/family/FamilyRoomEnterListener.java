/*
 * Enters the family's room on click, with a network check, and then records a room remark.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyRoomEnterListener implements View.OnClickListener {

	final FamilyInfoActivity activity;
	
	FamilyRoomEnterListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// If converting roomCount throws, the exception is printed and roomId stays 0, which is
		// still passed on.
		long roomId = 0;
		try {
			roomId = Long.valueOf(activity.roomCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sets the shared retry count before the room is entered.
		AppStorage.retryCount = 5;
		CommonUtils.enterRoomWithNetCheck(activity, roomId, activity.memberCount,
				activity.maxMemberCount, null);
		RemarkReporter.insert2RoomRemark(activity, "123", "12305", roomId, null, null);
	}
}
