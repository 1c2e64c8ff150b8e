/*
 * Handles each incoming group chat packet. It takes the group id from the name part of the from
 * address and the sender's id from its resource, drops the packet when either is missing or not
 * numeric, and parses the body into a ChatMessage. A delayed (offline) message is only written to
 * the group store. A live message is also stored, added to the message sheet and unread count, and
 * posted through ImDispatcher to the message box and chat window. Both kinds then go through the
 * notification check, using the cached group entry or first fetching the group card through
 * ChatGroupCardCallback.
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
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

// xmpp chat message listener
class ChatMessageListener implements PacketListener {
	final GroupManager manager;

	ChatMessageListener(GroupManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.TAG, "processPacket:" + packet.toXML());

		// Only Message packets may reach this listener; any other packet type fails this cast with
		// ClassCastException.
		Message msg = (Message) packet;

		String from = msg.getFrom();
		String body = msg.getBody();

		LogUtils2.info(GroupManager.TAG, "from:" + from);
		LogUtils2.info(GroupManager.TAG, "body:" + body);

		long fromId = 0;
		long toId = 0;

		if (!TextUtils.isEmpty(from)) {
			// Example: for a from of 100@svc/7, parseName gives 100, the group, kept as toId, and
			// parseResource gives 7, the sender, kept as fromId.
			String fromString = StringUtils.parseName(from);
			try {
				toId = Long.parseLong(fromString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			fromString = StringUtils.parseResource(from);
			try {
				fromId = Long.parseLong(fromString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// A parse failure leaves the id at 0, so 0 works as the invalid marker and an id of 0 is
		// rejected as well.
		if (fromId == 0 || toId == 0) {
			LogUtils2.error(GroupManager.TAG, "fromId:" + fromId);
			LogUtils2.error(GroupManager.TAG, "toId:" + toId);
			return;
		}

		boolean isOffline = false;
		long time = msg.getTime();
		// A zero time means the packet carried no time of its own; the jabber:x:delay extension
		// then supplies the send time and marks the message as delivered late, which selects the
		// store-only path below.
		if (time == 0) {
			PacketExtension exent = msg.getExtension("jabber:x:delay");
			if (exent != null && exent instanceof DelayInformation) {
				time = ((DelayInformation) exent).getStamp();
				isOffline = true;
			}
		}

		LogUtils2.info(GroupManager.TAG, "time:" + time);

		// parse chatMessage from message
		ChatMessage chatMessage = JidUtils.parseGroupMessage(manager.context, body);
		if (chatMessage != null) {
			chatMessage.setFromId(fromId);
			chatMessage.setToId(toId);
			chatMessage.setSendTime(time);

			if (packet.getError() == null) {
				chatMessage.setStatus(6);
			} else {
				LogUtils2.info(GroupManager.TAG, "msg error:" + packet.getError().toXML());
				chatMessage.setStatus(5);
			}

			LogUtils2.info(GroupManager.TAG, "chatMessage:" + chatMessage.toString());

			// save packet to db
			MultichatMessageStore multiChatStore = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(toId);
			if (isOffline) {
				// offline messages are only stored, not posted to the message box
				multiChatStore.asyncUpdateOfflineDatabase(chatMessage);

			} else {

				// Type 10 messages must be ChatMessageEvent instances for this cast. A quit or
				// destroy event sent by the current user returns here, before storage, counting
				// and the notification check.
				if (chatMessage.getMsgType() == 10) {
					ChatMessageEvent messageEvent = (ChatMessageEvent) chatMessage;
					if ((TextUtils.equals(messageEvent.getName(), "quit") && chatMessage
							.getFromId() == UserSettings.getInstance().getUserId())
							|| (TextUtils.equals(messageEvent.getName(), "destroy") && chatMessage
									.getFromId() == UserSettings.getInstance().getUserId())) {
						return;
					}
				}

				// update database
				List<ChatMessage> msgList = new ArrayList<ChatMessage>();
				msgList.add(chatMessage);
				multiChatStore.asyncUpdateDatabase(msgList, null); 
				msgList.clear();

				// flag is 1 for events and for messages from other users, and 0 for the user's own
				// messages. It is both the MsgSheet flag and the amount added to the unread count,
				// so sending a text yourself adds 0.
				int flag = 1;
				if ((chatMessage.getMsgType() == 10) || (fromId != UserSettings.getInstance().getUserId())) {
					flag = 1;
				} else {
					flag = 0;
				}

				MsgSheet msgSheet = new MsgSheet(chatMessage, flag);
				
				// The count is set before the refresh is posted, so handlers that run later on the
				// dispatcher's thread already see the new value.
				UserSettings.getInstance().setImMessageCount(UserSettings.getInstance().getImMessageCount() + flag, true);

				// notify msgbox msg
				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MSGBOX_MSG_REFRESH, 0, msgSheet));

				ArrayList<BaseRecord> repList = new ArrayList<BaseRecord>();
				repList.add(msgSheet);
				MessageSheetDb.getInstance(this.manager.context).updateRecords(null, repList);
				repList.clear();

				// notify message to chatwindow
				ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MUC_CHAT_MSG, 0, chatMessage));

				// promptToAdmin and kick events also post setGroupAdmin or kickUser events,
				// carrying the sender id fromId.
				if (chatMessage instanceof ChatMessageEvent) {
					ChatMessageEvent msgEvent = (ChatMessageEvent) chatMessage;
					if ("promptToAdmin".equals(msgEvent.getName())) {
						ImDispatcher.getInstance().post(new XmppMessage(GroupAction.setGroupAdmin, 0, fromId));
					} else if ("kick".equals(msgEvent.getName())) {
						ImDispatcher.getInstance().post(new XmppMessage(GroupAction.kickUser, 0, fromId));
					}
				}
			}
			

			// This check also runs for offline messages, which skipped the posting steps above.
			boolean notify = false;
			if (null != this.manager.groupEntries.get(toId)) {

				// Notify when the group's status is 0, or when it is 1 and the sender id equals
				// the entry's updateTime.
				if (this.manager.groupEntries.get(Long.valueOf(toId)).status == 0
						|| (this.manager.groupEntries.get(Long.valueOf(toId)).status == 1 && fromId == this.manager.groupEntries
								.get(Long.valueOf(toId)).updateTime)) {
					notify = true;
				}

				LogUtils2.info(GroupManager.TAG, "notifySet = " + this.manager.groupEntries.get(Long.valueOf(toId)).status);
				LogUtils2.info(GroupManager.TAG, "ownerid = " + this.manager.groupEntries.get(Long.valueOf(toId)).updateTime);
				LogUtils2.info(GroupManager.TAG, "notify = " + notify);

				if (notify) {
					this.manager.showNotification(chatMessage);
				}

			} else {
				// The argument order is deliberate: toId becomes the callback's lookup key
				// (senderId) and fromId the id it compares (receiverId).
				this.manager.getGroupCardInfo(toId, new ChatGroupCardCallback(this, toId, fromId, chatMessage));
			}

		} else {
			LogUtils2.error(GroupManager.TAG, "undefine chat message : " + body);
		}
	}

}
