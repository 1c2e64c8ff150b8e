/*
 * Opens a room from a list cell whose tags carry a RoomNode and, optionally, its list position.
 * Nodes whose room id is not positive are logged and skipped.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class NodeTagClickListener implements View.OnClickListener {
	
	final FamilyInfoActivity activity;
	
	NodeTagClickListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getTag(R.string.meshow_room_node_tag) != null) {
			RoomNode node = (RoomNode)view.getTag(R.string.meshow_room_node_tag);
			Integer roomPos = (Integer) view.getTag(R.string.meshow_room_pos_tag);
			if (node != null) {
				if (node.roomId <= 0) {
					LogUtils2.warn(activity.logTag, "roomId is invalid");
				} else {
					// The entry source and the shared retry count are set before the room is
					// entered.
					node.enterFrom = "kktv.Find.Family.FamilyList.FamilyHome";
					AppStorage.retryCount = 5;
					CommonUtils.enterRoomFromInfo(activity, node);
					// The position tag is reported as a string, so 4 becomes "4", or null when the
					// tag is absent.
					RemarkReporter.insert2RoomRemark(activity, "123", "12305", node.roomId, null, (roomPos == null? null :""+roomPos));
				}
			}
		}
	}
}
