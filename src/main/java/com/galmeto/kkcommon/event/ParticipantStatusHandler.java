/*
 * Listens for participant status changes in a group chat on behalf of the group manager. Only
 * kicked events change data. The participant JID is split into group and user ids, and a kick or
 * quit reason clears that user's group-specific text in ContactManager and posts
 * IM_GROUP_STATE_CHANGED with the reason, the group id and the user id. Every other event is only
 * logged.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;

class ParticipantStatusHandler implements ParticipantStatusListener {
	final GroupManager manager;
	ParticipantStatusHandler(GroupManager manager) {
		this.manager = manager;
	}

	@Override
	public void joined(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " joined");
	}

	@Override
	public void left(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " left");
	}

	/**
	 * The reason string chooses between kick handling and quit handling. Any other reason,
	 * including null, is only logged.
	 */
	@Override
	public void kicked(String participant, String actor, String reason) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " kicked:" + actor + "," + reason);
		
		// the local part of the participant JID is the group id, the resource is the user id
		String roomStr = StringUtils.parseName(participant);
		String kickedUserStr = StringUtils.parseResource(participant);
		LogUtils2.info(GroupManager.logTag, "roomId:"+roomStr);
		LogUtils2.info(GroupManager.logTag, "kickedUserStr:"+kickedUserStr);
		long userId = 0;
		long groupId = 0;
		// Each id is parsed on its own and stays 0 if parsing fails, so the logs below show which
		// part was unreadable.
		try {
			userId = Long.parseLong(kickedUserStr);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
	
		try {
			groupId = Long.parseLong(roomStr);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();			
		}
		LogUtils2.info(GroupManager.logTag, "kicked UserId:"+userId);
		LogUtils2.info(GroupManager.logTag, "kicked GroupId:"+groupId);
		// 0 marks a failed parse. For example, "100@host/abc" gives group 100 but user 0, so
		// nothing is cleared or posted.
		if (groupId == 0 || userId == 0) {
			return;
		}
		
		// The constant is the receiver of equals, so a null reason matches neither branch without
		// throwing.
		if ("kick".equals(reason)) {
			LogUtils2.info(GroupManager.logTag, kickedUserStr + " has kicked");
			// Passing null clears the text stored for this user in this group.
			ContactManager.getInstance().setUserText(userId, groupId, null);
			// The message carries the reason string first, then the group id and the user id, so
			// receivers of IM_GROUP_STATE_CHANGED tell a kick from a quit by that string.
			ImDispatcher.getInstance().post(
					new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, 
							"kick", groupId, userId));
		} else if ("quit".equals(reason)) {
			LogUtils2.info(GroupManager.logTag, kickedUserStr + " has quited");
			ContactManager.getInstance().setUserText(userId, groupId, null);
			ImDispatcher.getInstance().post(
					new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, 
							"quit", groupId, userId));
		}
	}

	/**
	 * The remaining callbacks only log. A banned participant, for example, is not cleared from
	 * ContactManager.
	 */
	@Override
	public void voiceGranted(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " voiceGranted");
		
	}

	@Override
	public void voiceRevoked(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " voiceRevoked");
		
	}

	@Override
	public void banned(String participant, String actor, String reason) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " banned:" + actor + "," + reason);
		
	}

	@Override
	public void membershipGranted(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " membershipGranted");
		
	}

	@Override
	public void membershipRevoked(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " membershipRevoked");
		
	}

	@Override
	public void moderatorGranted(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " moderatorGranted");
		
	}

	@Override
	public void moderatorRevoked(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " moderatorRevoked");
		
	}

	@Override
	public void ownershipGranted(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " ownershipGranted");
		
	}

	@Override
	public void ownershipRevoked(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " ownershipRevoked");
		
	}

	@Override
	public void adminGranted(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " adminGranted");
		
	}

	@Override
	public void adminRevoked(String participant) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " adminRevoked");
		
	}

	/**
	 * Only the participant is logged; newNickname is neither logged nor stored.
	 */
	@Override
	public void nicknameChanged(String participant, String newNickname) {
		LogUtils2.info(GroupManager.logTag, "participant " + participant + " nicknameChanged");
		
	}

}
