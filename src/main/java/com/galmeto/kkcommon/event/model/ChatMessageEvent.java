/*
 * Chat message of type 10 carrying a name, a reason and an actor id. These are written as three
 * escaped child elements and read back from a key map.
 */
package com.galmeto.kkcommon.event.model;

import android.text.TextUtils;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class ChatMessageEvent extends ChatMessage {

	private String name;
	private String reason;
	private long actor;

	public String getName() {
		return name;
	}

	public long getActor() {
		return actor;
	}

	public void setActor(long actor) {
		this.actor = actor;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public int getMsgType() {
		return 10;
	}

	@Override
	public String getBodyXml() {
		String name1 = "<name>" + StringUtils.escapeForXML(name) + "</name>";
		String name2 = "<reason>" + StringUtils.escapeForXML(reason) + "</reason>";
		String name3 = "<actor>" + actor + "</actor>";
		StringBuilder sb = new StringBuilder();
		sb.append(name1).append(name2).append(name3);
		return sb.toString();
	}

	@Override
	public void fromMap(Map<String, String> map) {
		this.name = map.get("name");
		this.reason = map.get("reason");

		String actor = map.get("actor");
		if(!TextUtils.isEmpty(actor)) {
			// The actor may arrive as an XMPP address. Smack's parseName keeps the part before @,
			// so 123@host gives 123, while plain digits are parsed as they are. A bad number only
			// logs.
			String actor2 = actor.indexOf("@") != -1 ? StringUtils.parseName(actor) : actor;
			try {
				this.actor = Long.parseLong(actor2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "[ChatSystemMessage:" + getSortTime() + "]";
	}

}
