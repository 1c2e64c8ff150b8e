/*
 * Builds a ConfigInfo list from the frame's ad entries, copying each entry's level, title,
 * subtitle, icon, link and target.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.ConfigInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间广告位列表消息："adList"数组
 */
public class BannerMessage extends MessageTagParser {

	private ArrayList<ConfigInfo> configList;

	public BannerMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		JSONArray array = json.optJSONArray("adList");
		// A missing "adList" leaves configList null, unlike an empty array, which gives an empty
		// list.
		if (array == null)
			return;
		configList = new ArrayList<ConfigInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Entries that are not objects are skipped, so the list can be shorter than the array;
			// missing keys give 0 or empty strings.
			if (item == null)
				continue;
			ConfigInfo info = new ConfigInfo();
			info.setLevel(item.optInt("level"));
			info.setTitle(item.optString("title"));
			info.setSubtitle(item.optString("subtitle"));
			info.setIcon(item.optString("icon"));
			info.setLink(item.optString("link"));
			info.setTarget(item.optString("target"));
			configList.add(info);
		}
	}

	public ArrayList<ConfigInfo> getConfigList() {
		return configList;
	}
}
