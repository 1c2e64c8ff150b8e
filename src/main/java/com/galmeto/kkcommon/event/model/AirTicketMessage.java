/*
 * Chat message of type 25 carrying another user's profile: actor id, portrait URL, nick, signature
 * and an app source number. getBodyXml writes these as child elements, putting the free text in
 * CDATA. fromMap reads the same element names back from a parsed key map, and the numeric fields
 * keep their prior value when their text is empty or not a number.
 */
package com.galmeto.kkcommon.event.model;

import android.text.TextUtils;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class AirTicketMessage extends ChatMessage {

	private long actorId;
	private String portraitUrl;
	private String nick;
	private String signature;
	private int appSource;

	public long getActorId() {
		return actorId;
	}

	public void setActorId(long actorId) {
		this.actorId = actorId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAppSource() {
		return appSource;
	}

	public void setAppSource(int appSource) {
		this.appSource = appSource;
	}

	@Override
	public int getMsgType() {
		return 25;
	}

	@Override
	public String getBodyXml() {

		StringBuilder sb = new StringBuilder();
		sb.append("<actorid>" + actorId + "</actorid>");
		// The portraiturl element is left out entirely when no URL is set.
		if (portraitUrl != null)
			sb.append("<portraiturl>" + StringUtils.escapeForXML(portraitUrl) + "</portraiturl>");

		// Nick and signature go into CDATA, with any ]]> split by cdataText so it cannot end the
		// section early.
		sb.append("<nick><![CDATA[" + cdataText(nick) + "]]></nick>");
		sb.append("<appsource>" + appSource + "</appsource>");
		sb.append("<signature><![CDATA[" + cdataText(signature) + "]]></signature>");

		return sb.toString();
	}

	private static String cdataText(String text) {
		return text == null ? null : text.replace("]]>", "]]]]><![CDATA[>");
	}

	@Override
	public void fromMap(Map<String, String> map) {


		String actorId = map.get("actorid");
		// Empty or missing text leaves actorId unchanged, and a non-numeric value only logs the
		// stack trace.
		if (!TextUtils.isEmpty(actorId)) {
			try {
				this.actorId = Integer.valueOf(actorId).intValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		this.portraitUrl = map.get("portraiturl");

		this.nick = map.get("nick");
		this.signature = map.get("signature");

		final String appSource = map.get("appsource");
		if (!TextUtils.isEmpty(appSource)) {
			try {
				this.appSource = Integer.valueOf(appSource);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}
