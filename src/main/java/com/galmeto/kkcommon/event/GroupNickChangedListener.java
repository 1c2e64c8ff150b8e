/*
 * Handles packets announcing a member's new nickname in a group. The sender JID carries the group
 * id as its local part and the user id as its resource. The new nick is read from the MUC user
 * extension, stored in ContactManager for that user and group, and announced with
 * IM_GROUP_NICK_CHANGED. The listener stays registered after use.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.MUCUser;

class GroupNickChangedListener implements PacketListener {
	final GroupManager manager;
	GroupNickChangedListener(GroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "groupNickChangedListener : " + packet.toXML());
		long userId = 0;
		long groupId = 0;
		String fromUser = packet.getFrom();
		if (!TextUtils.isEmpty(fromUser)) {
			String userIdStr = StringUtils.parseResource(fromUser);
			try {
				userId = Long.parseLong(userIdStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		LogUtils2.info(GroupManager.logTag, "userid = " + userId);
		
		
		// Both ids must parse to non-zero values. For example, "100@host/200" yields group 100 and
		// user 200, while a missing or non-numeric resource leaves userId at 0 and stops here.
		if (userId != 0) {
			if (!TextUtils.isEmpty(fromUser)) {
				String groupIdStr = StringUtils.parseName(fromUser);
				
				try {
					groupId = Long.parseLong(groupIdStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			LogUtils2.info(GroupManager.logTag, "groupid = " + groupId);
			
			if (groupId != 0) {
				// The extension is looked up by the standard MUC user element and namespace, and
				// its item carries the participant's nick.
				PacketExtension pe = packet
						.getExtension("x",
								"http://jabber.org/protocol/muc#user");
				MUCUser muc = (MUCUser) pe;
				MUCUser.Item item = muc.getItem();
				String nick = item.getNick();
				LogUtils2.info(GroupManager.logTag, "nick = " + nick);
				ContactManager.getInstance().setUserText(userId, groupId, nick);
				ImDispatcher.getInstance().post(
						new XmppMessage(GroupAction.IM_GROUP_NICK_CHANGED, 0,
								groupId, userId));
			}
		}
	}

}
