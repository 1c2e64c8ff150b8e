/*
 * Abstract base of the chat message types: it keeps ids, timestamps, delivery flags and sender and
 * receiver ids, orders messages by sortTime, and builds the XML sent out. toXmlBody writes msgtype
 * and msgid and then appends the subclass's getBodyXml. fromMap is the subclass's inverse, filling
 * its own fields from a key map.
 */
package com.galmeto.kkcommon.event.model;

import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.util.StringUtils;

public abstract class ChatMessage implements Comparable {

	private boolean read;
	private long receiveTime;
	private String msgId;
	private long sendTime;

	private boolean sent;
	private int status;
	private long sortTime;
	/** 发送者id */
	private long fromId;
	/** 接收方（群）id */
	private long toId;
	/** 是否显示时间标签（只在内存中） */
	private boolean showTime;

	@Override
	public int compareTo(Object another) {
		// Casts the argument to ChatMessage, so comparing with another type throws
		// ClassCastException.
		return compareSortTime((ChatMessage) another);
	}

	public ChatMessage(){

	}

	/**
	 * A null source leaves every field at its default, and showTime is not copied.
	 */
	public ChatMessage(ChatMessage msg){
		if (msg != null){
			this.msgId = msg.getMsgId();
			this.sendTime = msg.getSendTime();
			this.receiveTime = msg.getReceiveTime();
			this.status = msg.getStatus();
			this.read = msg.isRead();
			if (msg.getSortTime() > 0) {
				this.sortTime = msg.getSortTime();
			}
			this.sent = msg.isSent();
			this.fromId = msg.getFromId();
			this.toId = msg.getToId();
		}
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Generates a random UUID on the first call and keeps it, so toXmlBody always has an id and
	 * later calls return the same one.
	 */
	public String getMsgId() {
		if(msgId == null){
			msgId = UUID.randomUUID().toString();
		}
		return msgId;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public long getSortTime() {
		return sortTime;
	}
	
	/**
	 * Zero or negative values are ignored, so sortTime can only be replaced by a positive value.
	 */
	public void setSortTime(long sortTime) {
		if(sortTime > 0){
			this.sortTime = sortTime;
		}
	}
	
	public long getSendTime() {
		return sendTime;
	}
	
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public long getFromId() {
		return fromId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public long getToId() {
		return toId;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
	
	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public abstract int getMsgType();
	
	public int compareSortTime(ChatMessage chatMessage){
		// For example, this 100 and other 250 gives a result greater than 0, so the other
		// message sorts first.
		return Long.compare(chatMessage.getSortTime(), getSortTime());
	}
	
	public String toXmlBody(){
		StringBuilder sb = new StringBuilder();
		sb.append("<msgtype>" + getMsgType() + "</msgtype>");
		sb.append("<msgid>" + StringUtils.escapeForXML(getMsgId()) + "</msgid>");
		// Subclasses returning null, such as DestroyMessage and UnreadMessage, give a body of only
		// msgtype and msgid.
		if (getBodyXml() != null)
			sb.append(getBodyXml());
		
		return sb.toString();
	}
	
	public abstract String getBodyXml();
	
	public abstract void fromMap(Map<String, String> map);

	@Override
	public boolean equals(Object o) {
		// Reads this object's id through the field, so a message whose id was never read or set
		// equals no other message.
		return o != null && o instanceof ChatMessage && msgId != null && msgId.equals(((ChatMessage) o).getMsgId());
	}
}
