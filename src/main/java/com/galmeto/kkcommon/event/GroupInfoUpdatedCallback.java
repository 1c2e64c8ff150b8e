/*
 * Receives the refreshed card info requested by GroupInfoChangedListener. On success it stores the
 * GroupInfo in the owner's group cache and posts IM_REFRESH_MY_GROUPS for the group.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class GroupInfoUpdatedCallback implements GroupManager.GroupCallback {
	final GroupInfoChangedListener owner;
	final long groupId;
	GroupInfoUpdatedCallback(GroupInfoChangedListener owner, long groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}
	
	@Override
	public void onResult(GroupAction action, int errCode, Object[] options) {
		// options[0] is the GroupInfo that GroupCardInfoListener passes, and it passes it even on
		// error.
		LogUtils2.info(GroupManager.logTag, "updated group:" + errCode + "  " + options[0]);
		if (errCode == 0) {
			owner.manager.groupCache.updateGroup((GroupInfo)options[0]);
			ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_REFRESH_MY_GROUPS, 0, groupId));
		}
	}

}
