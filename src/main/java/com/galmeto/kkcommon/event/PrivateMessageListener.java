/*
 * Handles a private chat message. It parses the sender's user id from the name part of the from
 * address, logs and returns when that part is not a number, and fills a MsgSheet with the chat
 * key, body, owner, local time and chat type 11.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

class PrivateMessageListener implements MessageListener {
	final PrivateChatHandler handler;
	
	PrivateMessageListener(PrivateChatHandler handler) {
		this.handler = handler;
	}
	@Override
	public void processMessage(Chat chat, Message msg) {
		 String name = StringUtils.parseName(msg.getFrom());
		 long uid;
	        try {
	            uid = Long.parseLong(name);
	        } catch (Exception e) {
	            LogUtils2.error(PrivateChatHandler.TAG, "processMessage but " + e.getMessage());
	            return;
	        }
	        MsgSheet info = new MsgSheet();
	        info.chatUserId = uid;
	        info.content = msg.getBody();
	        info.ownerId = UserSettings.getInstance().getUserId();
	        info.time = System.currentTimeMillis();
	        info.chatKey = String.valueOf(uid);
	        info.chatType = 11;
		
	}

}
