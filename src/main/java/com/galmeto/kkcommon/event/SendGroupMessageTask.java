/*
 * Sends a chat message to a group room on a background task and reports one result code to an
 * optional callback. The code is 0 when sending returns normally, the server's error code or -1
 * for an XMPPException, -100 for an IllegalStateException, and -101 when the manager has no chat
 * object for the group.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

class SendGroupMessageTask extends TaskExecutor.Task {
	final GroupManager manager;
	final long groupId;
	final ChatMessage message;
	final GroupManager.GroupCallback callback;
	
	 SendGroupMessageTask(GroupManager manager, long groupId, ChatMessage message, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.groupId = groupId;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void execute() {
		MultiUserChat muc = manager.getChat(groupId);
		if (muc != null) {
			Message msg = new Message(JidUtils.toRoomJid(groupId), Message.Type.groupchat);
			// The stanza id is set to the chat message's own id, so the sent packet and the local
			// message share one id.
			msg.setPacketID(message.getMsgId());
			// The body is the message's XML form rather than plain text.
			msg.setBody(message.toXmlBody());

			try {
				// Success is reported as soon as sendMessage returns without throwing; no reply
				// from the server is awaited here.
				muc.sendMessage(msg);
				if (callback != null) {
					callback.onResult(GroupAction.sendGroupMessage, 0);
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				int errCode = -1;
				if (e.getXMPPError() != null) {
					errCode = e.getXMPPError().getCode();
				}
				if (callback != null) {
					callback.onResult(GroupAction.sendGroupMessage, errCode);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onResult(GroupAction.sendGroupMessage, -100);
				}
			}
				
		} else {
			LogUtils2.error(GroupManager.logTag, "sendMessage but muc null");
			if (callback != null) {
				callback.onResult(GroupAction.sendGroupMessage, -101);
			}
		}
	}

}
