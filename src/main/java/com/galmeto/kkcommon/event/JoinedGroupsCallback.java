/*
 * Wraps a caller's callback for the joined-groups query. On rc 0 it reads a RoomListResult from
 * params[0], casts each item to GroupInfo and replaces the manager's group cache with that list.
 * It then forwards getJoinedGroups with the original rc and params.
 */
package com.galmeto.kkcommon.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.galmeto.kkcommon.muc.iq.RoomListResult;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smackx.packet.DiscoverItems;

class JoinedGroupsCallback implements GroupManager.GroupCallback {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;

	JoinedGroupsCallback(
			GroupManager manager, 
			GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * 已加入群组监听
	 */
	@Override
	public void onResult(GroupAction action, int rc, Object... params) {
		LogUtils2.info(GroupManager.TAG, ">>getMyJoinedGroup onResult:" + rc + " , " + params);
		
		if( rc == 0 ){ 
			RoomListResult roomListResult = (RoomListResult) params[0];
			List<GroupInfo> groupList = new ArrayList<GroupInfo>();

			GroupInfo groupInfo;
			for (Iterator<DiscoverItems.Item> it = roomListResult.getItems(); it.hasNext();) {
				// Every item in the result must be a GroupInfo; any other DiscoverItems.Item
				// throws ClassCastException here.
				groupInfo = (GroupInfo) it.next();
				LogUtils2.info(GroupManager.TAG, "getMyJoinedGroup:" + groupInfo.toString());
				groupList.add(groupInfo);
			}
			
			manager.groupCache.setGroups(groupList);
		} 
			
		// The callback is still called on failure, with the error rc and without any change to the
		// cache.
		if (null != callback){		
			callback.onResult(GroupAction.getJoinedGroups, rc, params);
		}
	}

}
