/*
 * Opens a tapped room from the area detail list; a null node, or a room id of zero or below, is
 * ignored.
 */
package com.galmeto.meshow.area;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.main.mainfrag.RoomListAdapter2;

class HallItemClickListener implements RoomListAdapter2.OnRoomClickListener{
	final AreaDetailActivity activity;
	HallItemClickListener(AreaDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRoomClick(RoomNode node, int pos) {
		if (node != null) {
			if (node.roomId > 0L) {
				CommonUtils.enterRoomFromInfo(activity, node);
			}
		}
	}

}
