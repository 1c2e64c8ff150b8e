/*
 * Finishes an approved join application. When the group card arrives it caches a copy of the
 * GroupInfo and joins the room. Only if joinRoom returns 0 does it increment the joined-group
 * count and post IM_GROUP_STATE_CHANGED with "in" for the current user.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class GroupJoinCardCallback implements GroupManager.GroupCallback {
	final GroupApplyResultListener parent;
	final long groupId; 
	GroupJoinCardCallback(GroupApplyResultListener parent, long groupId) {
		this.parent = parent;
		this.groupId = groupId;
	}
	@Override
	public void onResult(GroupAction action, int code, Object... args) {
		LogUtils2.verbose(GroupChatManager.TAG, "getGroupCardInfo "  + groupId + " , " + code);
		if (code == 0) { 
			// On code 0, args[0] must be a GroupInfo. A copy of it is cached, not the object
			// passed to the callback.
			GroupInfo groupInfo = new GroupInfo((GroupInfo) args[0]);
			parent.manager.groupManager.getGroupCache().addGroup(groupInfo);
			int rc = parent.manager.groupManager.joinRoom(groupId, 0L);
			LogUtils2.verbose(GroupChatManager.TAG, "GroupJoinAgreedMessage:" + groupId  + ",rc:" + rc);
			if (rc ==0) {
				parent.manager.joinedGroupCount++;
				long userId = UserSettings.getInstance().getUserId();
				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, "in", groupId, userId)); 
			}
		} else {
			LogUtils2.error(GroupChatManager.TAG, "getGroupCardInfo:" + code);
		}
	}
}
