/*
 * Chat message holding one text string, written as a CDATA txt element with message type 21 and
 * read back from a parsed key map by fromMap.
 */
package com.galmeto.kkcommon.event.model;

import java.util.Map;

public class ActivityEvent extends ChatMessage {

	private String txt;
	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	@Override
	public int getMsgType() {
		return 21;
	}

	@Override
	public String getBodyXml() {
		return "<txt><![CDATA[" + cdataText(txt) + "]]></txt>";
	}

	/**
	 * Splits each ]]> so the CDATA section closes and reopens. For example, a]]>b becomes
	 * a]]]]><![CDATA[>b, which an XML parser reads back as a]]>b.
	 */
	private static String cdataText(String text) {
		return text == null ? null : text.replace("]]>", "]]]]><![CDATA[>");
	}

	@Override
	public void fromMap(Map<String, String> map) {
		this.txt = map.get("txt");
		// A missing txt key becomes an empty string, so txt is non-null after fromMap.
		if (txt == null) {
			txt = "";
		}
	}

	@Override
	public String toString() {
		return "[ChatTxtMessage:" + getSortTime() + "]";
	}

}
