/*
 * Reacts to multi-user-chat status changes for the current user. Only kicked does real work: for a
 * numeric room name and a reason of "kick" or "quit", it drops the group from the owner's
 * chatRooms and groupCache. It also lowers GroupChatManager's joined-group count and posts
 * IM_GROUP_STATE_CHANGED through ImDispatcher with the reason string, the group id and the user's
 * own id. Every other callback only writes a log line.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.UserStatusListener;

class GroupUserStatusListener implements UserStatusListener {

	final GroupManager owner;

	GroupUserStatusListener(GroupManager owner) {
		this.owner = owner;
	}

	@Override
	public void kicked(String roomJid, String actor, String reason) {
		LogUtils2.info(GroupManager.logTag, "kicked:" + roomJid + "," + actor + "," + reason);
		if (!TextUtils.isEmpty(roomJid)) {
			String roomName = StringUtils.parseName(roomJid);
			long groupId = 0;
			try {
				groupId = Long.parseLong(roomName);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			LogUtils2.info(GroupManager.logTag, " groupId = " + groupId);
			// Only a non-zero id goes on, and within it any reason other than "kick" or "quit",
			// including null, changes nothing.
			if (0 != groupId) {
				//被动踢出
				if ("kick".equals(reason)) {
					LogUtils2.info(GroupManager.logTag, " kicked");
					owner.chatRooms.remove(groupId);
					owner.groupCache.removeGroup(groupId);
					int joinedCount = GroupChatManager.getInstance().getJoinedGroupCount();
					// The count is read and then set one lower, so 5 joined groups become 4.
					GroupChatManager.getInstance().setJoinedGroupCount(--joinedCount);
					long selfId = UserSettings.getInstance().getUserId();
					// The posted message carries "kick", so receivers can tell a forced removal
					// from the otherwise identical "quit" branch below.
					ImDispatcher.getInstance().post(
							new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, "kick", groupId,
									selfId));
				} else if ("quit".equals(reason)) {
					//主动退出
					LogUtils2.info(GroupManager.logTag, "quit");
					owner.chatRooms.remove(groupId);
					owner.groupCache.removeGroup(groupId);
					int joinedCount = GroupChatManager.getInstance().getJoinedGroupCount();
					GroupChatManager.getInstance().setJoinedGroupCount(--joinedCount);
					long selfId = UserSettings.getInstance().getUserId();
					ImDispatcher.getInstance().post(
							new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, "quit", groupId,
									selfId));
				}
			}
		}
	}

	@Override
	public void voiceGranted() {
		LogUtils2.info(GroupManager.logTag, ">>voiceGranted");
	}

	@Override
	public void voiceRevoked() {
		LogUtils2.info(GroupManager.logTag, ">>voiceRevoked");
	}

	@Override
	public void banned(String actor, String reason) {
		LogUtils2.info(GroupManager.logTag, ">>banned" + actor + "," + reason);
	}

	@Override
	public void membershipGranted() {
		LogUtils2.info(GroupManager.logTag, ">>membershipGranted");
	}

	@Override
	public void membershipRevoked() {
		LogUtils2.info(GroupManager.logTag, ">>membershipRevoked");
	}

	@Override
	public void moderatorGranted() {
		LogUtils2.info(GroupManager.logTag, ">>moderatorGranted");
	}

	@Override
	public void moderatorRevoked() {
		LogUtils2.info(GroupManager.logTag, ">>moderatorRevoked");
	}

	@Override
	public void ownershipGranted() {
		LogUtils2.info(GroupManager.logTag, "ownershipGranted");
	}

	@Override
	public void ownershipRevoked() {
		LogUtils2.info(GroupManager.logTag, ">>ownershipRevoked");
	}

	@Override
	public void adminGranted() {
		LogUtils2.info(GroupManager.logTag, ">>adminGranted");
	}

	@Override
	public void adminRevoked() {
		LogUtils2.info(GroupManager.logTag, ">>adminRevoked");
	}
}
