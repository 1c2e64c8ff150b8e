/*
 * Handles the reply to a create-room request, which arrives as a TimeStampIQ. On success it stores
 * a createTip event as the group's first message, adds a message-sheet record and counts it as
 * unread, posts a message-box refresh, caches a GroupInfo built from the request fields, joins the
 * new room and raises the created and joined group counters. In both cases it reports rc and
 * groupId to the optional callback and removes itself from the connection.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.contact.cache.MultichatMessageStore;
import com.galmeto.kkcommon.muc.iq.TimeStampIQ;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class CreateGroupListener implements PacketListener {
	final GroupManager manager;

	final String roomName;
	final String description;
	final String notice;
	final GroupManager.GroupCallback callback;

	CreateGroupListener(
			GroupManager parent,
			String roomName, 
			String description,
			String notice, 
			GroupManager.GroupCallback callback) {
		this.manager = parent;

		this.roomName = roomName;
		this.description = description;
		this.notice = notice;
		this.callback = callback;
	}

	/**
	 * 创建群组监听
	 */
	@Override
	public void processPacket(Packet packet) {
		// The callback gets either (0, new id) or (error code, 0), because groupId is only set on
		// success.
		int rc = 0;
		long groupId = 0;

		// Only TimeStampIQ replies may be routed here; any other packet fails this cast.
		TimeStampIQ iq = (TimeStampIQ) packet;

		// Check if the MUC service successfully created the room
		if (iq.getError() != null) {
			rc = iq.getError().getCode();
			LogUtils2.info(GroupManager.TAG, "createRoom failed:" + rc);
		} else {
			groupId = iq.getGroupId();
			LogUtils2.info(GroupManager.TAG, "createRoom ok,groupid:" + groupId);
			
		
			List<ChatMessage> msgList = new ArrayList<ChatMessage>();
			
			ChatMessageEvent chatMsgEvent = new ChatMessageEvent();
			// The event takes the server's timestamp from the IQ, while the cached group's
			// createTime below uses the local clock.
			chatMsgEvent.setSendTime(iq.getTimeStamp());
			chatMsgEvent.setFromId(UserSettings.getInstance().getUserId());
			chatMsgEvent.setToId(groupId);
			chatMsgEvent.setName("createTip");

			MultichatMessageStore multiChatStore = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(groupId);

			msgList.add(chatMsgEvent);
			multiChatStore.asyncUpdateDatabase(msgList, null);  

			msgList.clear();

			MsgSheet msgSheet = new MsgSheet(chatMsgEvent, 1);
			ArrayList<BaseRecord> repList = new ArrayList<BaseRecord>();

			repList.add(msgSheet);
			MessageSheetDb.getInstance(this.manager.context).updateRecords(null, repList);
			repList.clear();
			
			UserSettings.getInstance().setImMessageCount(UserSettings.getInstance().getImMessageCount() + 1, true);
			ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MSGBOX_MSG_REFRESH, 0, msgSheet));

			GroupInfo group = new GroupInfo();
			group.setId(groupId);
			group.setName(roomName);
			group.setCreateUserId(UserSettings.getInstance().getUserId());
			group.setDesc(description);
			group.setIconUrl(notice);
			
			group.setCreateTime(System.currentTimeMillis());
			// The creator starts as the only member.
			group.setNowCount(1);
			
			manager.groupCache.addGroup(group);

			// A failed join is only logged: rc stays 0 and the counters below are still
			// incremented.
			int enterRc = this.manager.joinRoom(groupId, 0);

			LogUtils2.info(GroupManager.TAG, "createGroup enterGroup enterRc:" + enterRc);

			GroupChatManager.getInstance().setCreatedGroupCount(
				GroupChatManager.getInstance().getCreatedGroupCount() + 1);
			GroupChatManager.getInstance().setJoinedGroupCount(
				GroupChatManager.getInstance().getJoinedGroupCount() + 1);

		}

		// groupId reaches the callback as params[0].
		if (null != callback)
			callback.onResult(GroupAction.createGroup, rc, groupId);

		// Stop listening for the create response
		this.manager.connection.removePacketListener(CreateGroupListener.this);
	}

}
