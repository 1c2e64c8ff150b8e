/*
 * Handles the server's answer to the user's own group-join application, taking the group id from
 * the node of the sender JID. On approval it stores the user's profile text for that group and
 * requests the group card. GroupJoinCardCallback then finishes the join. A denial is only logged.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.muc.iq.GroupJoinDenyExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinOkExtension;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

class GroupApplyResultListener implements PacketListener {
	
	final GroupChatManager manager;
	GroupApplyResultListener(GroupChatManager parent) { 
		this.manager = parent;
	}

	@Override
	public void processPacket(Packet packet) {
		LogUtils2.verbose(GroupChatManager.TAG, "GroupApplyResultListener :" + packet.toXML());

		// 0 marks an empty or non-numeric sender, and such a packet is dropped without any
		// handling.
		int groupId = 0;
		String fromStr = packet.getFrom();
		LogUtils2.info(GroupChatManager.TAG, "fromStr = " + fromStr);
		if (!TextUtils.isEmpty(fromStr)) {
			String groupid1 = StringUtils.parseName(fromStr);
			try {
				groupId = Integer.parseInt(groupid1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		LogUtils2.verbose(GroupChatManager.TAG, "groupid = " + groupId);
		if (groupId != 0) {
			PacketExtension applyResponseExtension = packet.getExtension("x",
					"jabber:x:muc#groupjoin");
			// groupId is already nonzero here, so the else branch is reached only when the packet
			// lacks the groupjoin extension.
			if (groupId != 0 && applyResponseExtension != null) {
				// The concrete subclass comes from the GroupJoinExtensionProvider registered for
				// this element and namespace in GroupChatManager.
				if (applyResponseExtension instanceof GroupJoinOkExtension) {
					long groupid = groupId;
					ContactManager.getInstance().setUserText(UserSettings
							.getInstance().getUserId(), groupid, UserSettings
							.getInstance().getProfileString());
					manager.groupManager.getGroupCardInfo(groupId,
							new GroupJoinCardCallback(this, groupid));
				} else if (applyResponseExtension instanceof GroupJoinDenyExtension) {
					// 收到拒绝通知
					LogUtils2.verbose(GroupChatManager.TAG, "GroupJoinDenyMessage:" + groupId);
				}
			} else {
				LogUtils2.error(GroupChatManager.TAG, "groupid = " + groupId);
				LogUtils2.error(GroupChatManager.TAG, "PacketExtension = "
						+ applyResponseExtension);
			}
		}
	}
}
