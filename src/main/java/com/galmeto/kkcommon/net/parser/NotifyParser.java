/*
 * Copies a flat notification JSON object into one NotifyInfo that is created with the parser and
 * reused, so each parse overwrites its fields. All reads are opt lookups, so absent keys become
 * empty strings or 0. parse returns 0 whether or not the JSON was valid, and on invalid input the
 * earlier values stay. The object is parsed into a local, not the inherited json field, so the
 * base getters do not see it.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.struct.NotifyInfo;

import org.json.JSONObject;

public class NotifyParser extends BaseParser {
	private NotifyInfo notifyInfo = new NotifyInfo();
	@Override
	public int parse(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			notifyInfo.type = jsonObj.optString("type");
			notifyInfo.gotos = jsonObj.optString("goto");
			notifyInfo.userId = jsonObj.optLong("id");
			notifyInfo.msg = jsonObj.optString("msg");
			notifyInfo.versioncode = jsonObj.optInt("versioncode");
			notifyInfo.feature = jsonObj.optString("feature");
			notifyInfo.url = jsonObj.optString("url");
			notifyInfo.title = jsonObj.optString("title");
			notifyInfo.description = jsonObj.optString("description");
			notifyInfo.fromId = jsonObj.optLong("fromId");
            notifyInfo.fromNick = jsonObj.optString("fromNick");
            // optString gives an empty string rather than null for an absent key, so nickname is
            // used whenever fromNick is missing or empty.
            if(notifyInfo.fromNick==null || "".equals(notifyInfo.fromNick) ){
                notifyInfo.fromNick = jsonObj.optString("nickname");
            }
			notifyInfo.portrait = jsonObj.optString("portrait");
			notifyInfo.to = jsonObj.optLong("to");
			notifyInfo.roomMode = jsonObj.optInt("mode");
			notifyInfo.roomSource = jsonObj.optInt("roomSource");
			notifyInfo.streamType = jsonObj.optInt("screenType");
			notifyInfo.dynamicId = jsonObj.optLong("dynamicId");
			notifyInfo.topicId = jsonObj.optLong("topicId");
			notifyInfo.topicName = jsonObj.optString("topicName");
			notifyInfo.content = jsonObj.optString("content");
			notifyInfo.imFrom = jsonObj.optLong("from");
			notifyInfo.roomId = jsonObj.optLong("roomId");
			notifyInfo.imRoomName = jsonObj.optString("roomName");
			notifyInfo.imStamp = jsonObj.optLong("stamp");
			notifyInfo.imFromNick = jsonObj.optString("senderName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public NotifyInfo getNotifyInfo() {
		return notifyInfo;
	}

}
