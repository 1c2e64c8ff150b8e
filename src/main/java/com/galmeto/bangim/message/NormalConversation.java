/*
 * Conversation backed by an SDK conversation. It tracks the last message and its time for sorting,
 * plus a pinned flag, and reads or clears unread state through the SDK. When built with a null SDK
 * conversation, the unread count is 0 and markRead does nothing. The display title is the nickname
 * from UserInfoCache.
 */
package com.galmeto.bangim.message;

import android.text.TextUtils;

import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

public class NormalConversation extends Conversation {

	private TIMConversation timConversation;
	/**
	 * Sort key used by Conversation.compareTo; it stays 0 until a non-null last message is set.
	 */
	private long lastTime = 0;
	private Message2 lastMessage;
	private boolean top;

	public NormalConversation(TIMConversation c) {
		this.timConversation = c;
		if (c != null) {
			this.type = c.getType();
			this.peerId = c.getPeer();
		}
	}


	public void setLastMessage(Message2 lastMessage) {
		this.lastMessage = lastMessage;
		// Clearing the message keeps a positive lastTime; for example, 1500 stays 1500 after
		// setLastMessage(null), and only a non-positive value is set to 0.
		if (lastMessage == null) {
			if (lastTime <= 0) {
				lastTime = 0;
			}
		} else {
			TIMMessage lastMsg = lastMessage.getTimMessage();
			lastTime = lastMsg.timestamp();
		}
	}

	public Message2 getLastMessage() {
		return lastMessage;
	}

	public String getLastMessageSummary() {
		return lastMessage == null ? "" : lastMessage.getSummary();
	}

	public long getUnreadCount() {
		return timConversation == null ? 0 : timConversation.getUnreadMessageNum();
	}

	public void markRead() {
		if (timConversation != null)
			timConversation.setReadMessage();
	}

	@Override
	public long getLastTime() {
		return lastTime;
	}

	@Override
	public boolean equals(Object o) {
		// Only the peer id is compared here and the type is ignored; an empty or null peer on the
		// other object never matches.
		if (o instanceof NormalConversation) {
			boolean result = false;
			NormalConversation temp = (NormalConversation) o;
			String otherPeer = temp.getPeer();
			if (!TextUtils.isEmpty(otherPeer) && otherPeer.equals(peerId)) {
				result = true;
			}
			IMLogger.verbose("", "NormalConversation.equals : " + result);
			return result;
		}
		return false;
	}

	/**
	 * 会话标题：对方昵称（未取到时为 id）
	 */
	public String getHint() {
		// No listener is passed, so the nickname is whatever the cache returns at this call.
		return UserInfoCache.getInstance().getUserInfo(peerId, null).getNickName();
	}

	public void setPeerId(String peerId) {
		this.peerId = peerId;
	}

	/**
	 * The pin flag is stored only here and plays no part in equality or ordering.
	 */
	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isTop() {
		return this.top;
	}
}
