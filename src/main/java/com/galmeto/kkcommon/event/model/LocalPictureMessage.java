/*
 * Picture message of type 24 that refers to a face pack entry by pack id and gif name instead of
 * by thumbnail and large URLs. It replaces toXmlBody outright rather than going through
 * getBodyXml. Its fromMap reads the same camelCase keys that toXmlBody writes.
 */
package com.galmeto.kkcommon.event.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class LocalPictureMessage extends PictureMessage{

	private int facePackId;
	private String gifName;
	private Context context;

	public LocalPictureMessage(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getMsgType() {
		return 24;
	}

	public int getFacePackId() {
		return facePackId;
	}

	public void setFacePackId(int facePackId) {
		this.facePackId = facePackId;
	}

	public String getGifName() {
		return gifName;
	}

	public void setGifName(String gifName) {
		this.gifName = gifName;
	}

	@Override
	public void fromMap(Map<String, String> map) {

		// Does not call PictureMessage.fromMap, so the thumb and large URLs stay unset and width
		// and height are stored without rescaling. A non-numeric value throws
		// NumberFormatException out of this method.
		final String facePackId = map.get("facePackId");
		if (!TextUtils.isEmpty(facePackId)) {
			this.facePackId = Integer.parseInt(facePackId);
		}

		this.gifName = map.get("gifName");
		this.originalUrl = map.get("originalurl");

		final String widthStr = map.get("width");
		if (!TextUtils.isEmpty(widthStr)) {
			width = Integer.parseInt(widthStr);
		}
		final String heightStr = map.get("height");
		if (!TextUtils.isEmpty(heightStr)) {
			height = Integer.parseInt(heightStr);
		}
	}

	@Override
	public String toXmlBody() {
		StringBuilder sb = new StringBuilder();
		sb.append("<msgtype>" + getMsgType() + "</msgtype>");
		sb.append("<msgid>" + StringUtils.escapeForXML(getMsgId()) + "</msgid>");
		sb.append("<facePackId>" + getFacePackId() + "</facePackId>");
		sb.append("<gifName>" + StringUtils.escapeForXML(getGifName()) + "</gifName>");
		sb.append("<width>" + width + "</width>");
		sb.append("<height>" + height + "</height>");
		sb.append("<originalurl>" + StringUtils.escapeForXML(originalUrl) + "</originalurl>");

		return sb.toString();
	}

}
