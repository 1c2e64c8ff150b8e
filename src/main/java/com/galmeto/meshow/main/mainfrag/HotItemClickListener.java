package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Room click handler for the hot list. A null room is ignored, and a room with playState 0 opens
 * the host's name card. Any other room is entered with the retry count set to 14, and a remark
 * records the host's getCount value and the room's fan count.
 */
class HotItemClickListener implements RoomListAdapter2.OnRoomClickListener {
	final RoomListHost owner;

	HotItemClickListener(RoomListHost owner) {
		this.owner = owner;
	}

	@Override
	public void onRoomClick(RoomNode room, int position) {
		if(room != null){
			if(room.playState == 0){
				CommonUtils.openNameCard(owner.context, room.userId, false, false);
			}else{
				AppStorage.retryCount = 14;
				CommonUtils.enterRoomFromInfo(owner.context, room);
				RemarkReporter.insert2RoomRemark(owner.context, "54", "4108", room.roomId, String.valueOf(owner.getCount()), String.valueOf(room.fansCount));
			}
		}
	}
}
