/*
 * Base wrapper around one SDK message. Subclasses supply getSummary, and getContent returns that
 * same summary. The sender, self and send-failure checks read through to the wrapped message.
 * checkExpired compares timestamps with a previous message to decide whether more than five
 * minutes have passed, and caches the answer for isExpired.
 */
package com.galmeto.bangim.message;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

public abstract class Message2 {

	protected final String tag = "Message";

	public TIMMessage timMessage;

	/**
	 * true:在ui界面上隐藏，如新用户新增提示和屏蔽界面的消息
	 * false : 在UI界面显示
	 */
	public boolean hidden = false;

	private boolean expired;//聊天消息是否超过五分钟,false :(0-5分钟) true:超过5分钟

	public abstract String getSummary();

	/**
	 * 消息显示的文字，即摘要
	 */
	public String getContent() {
		return getSummary();
	}

	public TIMMessage getTimMessage() {
		return timMessage;
	}

	/**
	 * 这条消息是否为自己发送的
	 */
	public boolean isSelf() {
		return timMessage.isSelf();
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean checkExpired(TIMMessage message) {
		if (message == null) {
			expired = true;
		} else {
			// The threshold is 5*60 = 300 timestamp units. For example, this message at 1400 and
			// the previous one at 1000 gives 400 > 300, so it is expired; a gap of exactly 300 is
			// not. A null previous message always counts as expired.
			expired = timMessage.timestamp() - message.timestamp() > 5 * 60;
		}
		return expired;
	}

	public boolean isSendFailed() {
		return timMessage.status() == TIMMessageStatus.SendFail;
	}


	/**
	 * 获取消息的发送者id
	 */
	public String getSender() {
		// A null sender becomes an empty string, so callers can use the result without a null
		// check.
		return timMessage.getSender() == null ? "" : timMessage.getSender();
	}


}
