/*
 * Adapts a raw joined-groups result for the wrapped callback. On code 0 it reads data[0] as a
 * RoomListResult and copies its items into a List<GroupInfo>, then forwards that list as
 * GroupAction.getJoinedGroups with the same code. On any error it forwards an empty list.
 */
package com.galmeto.kkcommon.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

import com.galmeto.kkcommon.muc.iq.RoomListResult;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

class JoinedGroupsCallback2 implements GroupManager.GroupCallback {

	final GroupManager owner;
	final GroupManager.GroupCallback callback;

	JoinedGroupsCallback2(GroupManager owner, GroupManager.GroupCallback delegate) {
		this.owner = owner;
		this.callback = delegate;
	}

	@Override
	public void onResult(GroupAction action, int errorCode, Object... data) {
		List<GroupInfo> items = new ArrayList<GroupInfo>();
		if (errorCode == 0) {
			RoomListResult listData = (RoomListResult) data[0];
			Iterator<DiscoverItems.Item> iter = listData.getItems();
			while (iter.hasNext()) {
				// Each item must be a GroupInfo instance, or this cast throws.
				GroupInfo groupInfo = (GroupInfo) iter.next();
				LogUtils2.info(GroupManager.logTag, "getJoinedGroup:" + groupInfo.toString());
				items.add(groupInfo);
			}
		}
		if (callback != null) {
			callback.onResult(GroupAction.getJoinedGroups, errorCode, items);
		}
	}
}
