/*
 * Handles incoming join-application packets for a group. The group id comes from the node of the
 * sender JID and the applicant details from the groupjoin extension. The global unread counter is
 * bumped only if the same applicant for the same group is not already among the unread
 * notifications. The application is then saved to the notification store and recorded as a type 13
 * message-sheet row. Finally it is posted as IM_APPLY_JOIN_GROUP with a ContactInfo carrying the
 * group id.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.contact.cache.GroupNotificationStore;
import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class GroupApplyListener implements PacketListener {
	final GroupChatManager manager;

	GroupApplyListener(GroupChatManager parent) {
		this.manager = parent;
	}

	@Override
	public void processPacket(Packet packet) {
		LogUtils2.verbose(GroupChatManager.TAG, "groupApplyListener:" +  packet.toXML());
		GroupJoinExtension applyRequestExtension = (GroupJoinExtension) packet
				.getExtension("x", "jabber:x:muc#groupjoin");
		// Packets without the groupjoin extension are ignored entirely.
		if (applyRequestExtension != null) {
			// 从from通过得到群的id
			String fromStr = packet.getFrom();
			LogUtils2.info(GroupChatManager.TAG, "fromStr = " + fromStr);
			// Stays 0 when from is empty or its node is not a decimal int. For example, from
			// "abc@host" leaves 0, and the application is still stored under group 0.
			int groupid = 0;
			if (!TextUtils.isEmpty(fromStr)) {
				String groupid1 = StringUtils.parseName(fromStr);
				try {
					groupid = Integer.parseInt(groupid1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			int fromUserid = applyRequestExtension.getApplication();
			String desc = applyRequestExtension.getDesc();
			String name = applyRequestExtension.getNick();
			long date = applyRequestExtension.getDate();
			LogUtils2.verbose(GroupChatManager.TAG, "groupid = " + groupid);
			LogUtils2.verbose(GroupChatManager.TAG, "fromUserid = " + fromUserid);
			LogUtils2.verbose(GroupChatManager.TAG, "name = " + name);
			LogUtils2.verbose(GroupChatManager.TAG, "reason = " + desc);
			LogUtils2.verbose(GroupChatManager.TAG, "time = " + date);
			GroupNotificationStore db = manager.dataSource.getGroupNotificationDatabase();
			// 13 为群申请消息类型
			int unread = MessageSheetDb.getInstance(manager.context).getNewCount(UserSettings.getInstance().getUserId(), 13);
			// 1 means a new application and 0 a duplicate. It drives both the counter increment
			// and the sheet's index field.
			int c = 1;
			if (unread > 0) {
				// Only as many notifications as the unread count are fetched and scanned. An
				// earlier notification for the same pair outside that window does not count as a
				// duplicate.
				List<ContactInfo> applys = db.fetchNotifications(922337203685477580L, unread, -1L);
				for (ContactInfo session : applys) {
					if (session.getSequence() == groupid && session.getUserId() == applyRequestExtension.getApplication()) {
						c = 0;
						break;
					}
				}
				applys.clear();
			}
			if (c > 0) {
				// For example, a stored count of 4 becomes 5 for a new applicant, while a
				// duplicate leaves it at 4.
				int count = UserSettings.getInstance().getImMessageCount() + c;
				UserSettings.getInstance().setImMessageCount(count, true);
			}
			List<GroupJoinExtension> applys = new ArrayList<GroupJoinExtension>();
			applys.add(applyRequestExtension);
			db.saveApplicationsAsync(applys, groupid, null);
			applys.clear();
			// 记录群申请消息
			MsgSheet sheet  = new MsgSheet();
			sheet.userId = UserSettings.getInstance().getUserId();
			// The sheet reuses generic fields: imageUrl holds the reason text, msgId the group id,
			// roomId the applicant id and extra the nickname. Readers of type 13 rows must map
			// them back the same way.
			sheet.imageUrl = applyRequestExtension.getDesc();
			sheet.msgId = groupid;
			sheet.index = c;
			sheet.time = applyRequestExtension.getDate();
			sheet.type = 13;
			sheet.roomId = applyRequestExtension.getApplication();
			sheet.extra = applyRequestExtension.getNick();
			ArrayList<BaseRecord> list = new ArrayList<BaseRecord>();
			list.add(sheet);
			MessageSheetDb.getInstance(manager.context).saveRecords(null, list);
			list.clear();
			
			ContactInfo user = new ContactInfo(applyRequestExtension);
			user.setSequence(groupid);
			ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_APPLY_JOIN_GROUP, 0, user));
		}
	}
}
