/*
 * Handles a group-destroyed notice, where the sender JID's node is the group id and its resource
 * the creator's user id. When both parse, the listener leaves and forgets the room and drops it
 * from the group cache. It decrements the joined count, and also the created count when the
 * current user was the creator. It then posts IM_GROUP_STATE_CHANGED with "destroy".
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

class GroupDestroyedListener implements PacketListener {
	
	final GroupChatManager manager;
	
	GroupDestroyedListener(GroupChatManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		LogUtils2.verbose(GroupChatManager.TAG, "groupDestroyedListener:" + packet.toXML());

		// 获取群id
		String from = packet.getFrom();
		long groupid = 0;
		String groupidstr = StringUtils.parseName(from);
		String createUserIdstr = StringUtils
				.parseResource(from);
		long createUserId = 0;
		// If the group id parses but the creator id does not, createUserId stays 0 and the check
		// below skips the packet.
		try {
			groupid = Long.parseLong(groupidstr);
			createUserId = Long.parseLong(createUserIdstr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		LogUtils2.verbose(GroupChatManager.TAG, "destroy groupid:" + groupid);
		LogUtils2.verbose(GroupChatManager.TAG, "createUserid :" + createUserId);
		if (groupid != 0 && createUserId != 0) {
			MultiUserChat room = manager.groupManager.getChat(groupid);
			if (room != null) {
				room.leave();
			}
			manager.groupManager.removeChat(groupid);
			manager.groupManager.getGroupCache().removeGroup(groupid);
			long userid = UserSettings.getInstance().getUserId();
			manager.joinedGroupCount--;
			// Clamps at zero. For example, a count already at 0 drops to -1 and is reset to 0, so
			// a notice for an untracked group cannot leave it negative.
			if(manager.joinedGroupCount == -1){
				manager.joinedGroupCount = 0;
			}
			if (createUserId == userid) {
				manager.createdGroupCount --;
				if(manager.createdGroupCount == -1){
					manager.createdGroupCount = 0;
				}
			}

			ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_GROUP_STATE_CHANGED, 0, "destroy", groupid, createUserId));
			LogUtils2.verbose(GroupChatManager.TAG, "group:" + groupid + " has be destroyed");
		}
	}
}
