/*
 * Turns an admin-removal notice into a stored group event. The group id comes from the packet's
 * from address and the affected user's id from its to address, each taken as the part before '@'.
 * It stores a dismissFromAdmin event in the group store and message sheet, raises the unread
 * count, and posts message-box, chat-window and removeGroupAdmin events. It then either notifies
 * from the cached group entry or fetches the group card through DismissGroupCardCallback.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.contact.cache.MultichatMessageStore;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class DismissFromAdminListener implements PacketListener {
	final GroupManager manager;

	DismissFromAdminListener(
			GroupManager manager) {
		this.manager = manager;
	}

	/**
	 * 解除管理员通知监听
	 */
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.TAG, "" + packet.getTo());

		String from = packet.getFrom();
		long groupId = 0;
		long senderId = 0;

		// A null or empty from address makes the whole packet a no-op.
		if (!TextUtils.isEmpty(from)) {
			String fromIdString = from.substring(0, from.indexOf("@"));
			try {
				groupId = Long.valueOf(fromIdString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String toIdString = "";

			// This catch covers all the remaining steps, so a to address without '@', or any
			// failure while storing or posting, stops processing and is only printed.
			try {

				String to = packet.getTo();
				toIdString = to.substring(0, to.indexOf("@"));

				try {
					// A non-numeric id is only printed, and processing goes on with senderId 0.
					senderId = Long.valueOf(toIdString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				ChatMessageEvent chatMessageEvent = new ChatMessageEvent();
				// The packet's own time is not used; the event is stamped with the local clock on
				// arrival.
				chatMessageEvent.setSendTime(System.currentTimeMillis());
				chatMessageEvent.setFromId(senderId);
				chatMessageEvent.setToId(groupId);
				chatMessageEvent.setName("dismissFromAdmin");

				MultichatMessageStore multiChatStore = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(groupId);
				List<ChatMessage> msgList = new ArrayList<ChatMessage>();

				msgList.add(chatMessageEvent);
				multiChatStore.asyncUpdateDatabase(msgList, null);
				msgList.clear();

				// Flag 1 means this event always adds one to the unread count.
				MsgSheet msgSheet = new MsgSheet(chatMessageEvent, 1);
				UserSettings.getInstance().setImMessageCount(UserSettings.getInstance().getImMessageCount() + 1, true);
				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MSGBOX_MSG_REFRESH, 0, msgSheet));

				ArrayList<BaseRecord> repList = new ArrayList<BaseRecord>();
				repList.add(msgSheet);
				MessageSheetDb.getInstance(this.manager.context).updateRecords(null, repList);
				repList.clear();

				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MUC_CHAT_MSG, 0, chatMessageEvent));

				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.removeGroupAdmin, 0, senderId));

				boolean notify = false;
				if (null != this.manager.groupEntries.get(groupId)) {

					// The same rule as for chat messages, with the affected user's id compared to
					// the entry's updateTime.
					if (this.manager.groupEntries.get(Long.valueOf(groupId)).status == 0
							|| (this.manager.groupEntries.get(Long.valueOf(groupId)).status == 1 && senderId == this.manager.groupEntries
									.get(Long.valueOf(groupId)).updateTime)) {
						notify = true;
					}

					LogUtils2.info(GroupManager.TAG, "notifySet = " + this.manager.groupEntries.get(Long.valueOf(groupId)).status);
					LogUtils2.info(GroupManager.TAG, "ownerid = " + this.manager.groupEntries.get(Long.valueOf(groupId)).updateTime);
					LogUtils2.info(GroupManager.TAG, "notify = " + notify);

					if (notify) {
						this.manager.showNotification(chatMessageEvent);
					}
				} else {
					// groupId becomes the callback's lookup key (its senderId), and the affected
					// user becomes the id it compares (its receiverId).
					this.manager.getGroupCardInfo(groupId, new DismissGroupCardCallback(this, groupId, senderId, chatMessageEvent));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


}
