/*
 * Parses guard purchase options into RoomDetailInfo objects in guards, each with a list of
 * SubItemInfo prices. TagCode must be present and 0. Each guardInfos element is then read through
 * the BaseParser read helpers into RoomDetailInfo setters chosen in the loop below. A guard is
 * kept only if it has a non-empty price list. A failure returns -1 and keeps the guards added
 * before it, and reset empties the list between uses.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.RoomDetailInfo;
import com.galmeto.meshow.struct.SubItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardListParser extends BaseParser {

	public List<RoomDetailInfo> guards = new ArrayList<RoomDetailInfo>();

	@Override
	public int parse(String jsonStr) {
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			// 是否包自定义Key(status)
			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null) {
					code = Integer.parseInt(codeStr);
				}
			} else
				return code;
			// status
			if (code != 0)
				return code;
			if (json.has("pathPrefix")) {
			}
			
			if (json.has("guardInfos")) {
				JSONArray guardInfos = json.getJSONArray("guardInfos");
				JSONObject guardInfo;
				RoomDetailInfo info;
				for (int i = 0; i < guardInfos.length(); i++) {
					guardInfo = (JSONObject) guardInfos.get(i);
					if (guardInfo != null) {
						info = new RoomDetailInfo();
						info.setRoomType(readInt(guardInfo, "guardId"));
						info.setRoomName(readString(guardInfo, "guardName"));
						info.setOnlineCount(readInt(guardInfo, "guardLevel"));
						info.setStatus(readInt(guardInfo, "guardCarId"));
						// Concatenating with "" means that if readString yields null, the text
						// "null" is stored rather than null.
						info.setOwnerName("" + readString(guardInfo, "guardCarUrl"));
						if (guardInfo.has("guardIcon")) {
							// guardIcon is text holding a JSON object; its phone entry becomes the
							// cover and its web entry the notice. Text that is not an object
							// throws and ends the parse with -1.
							JSONObject icon = new JSONObject(guardInfo.getString("guardIcon"));
							if (icon.has("phone")) {
								info.setRoomCover("" + icon.getString("phone"));
							}
							if (icon.has("web")) {
								info.setRoomNotice("" + icon.getString("web"));
							}
						}
						// A guard with no priceList, or with an empty one, is dropped entirely,
						// even though its other fields were read.
						if (guardInfo.has("priceList")) {
							ArrayList<SubItemInfo> items = new ArrayList<SubItemInfo>();
							JSONArray priceList = guardInfo.getJSONArray("priceList");
							for (int j = 0; j < priceList.length(); j++) {
								// A non-object price element makes the cast throw, which ends the
								// whole parse with -1.
								JSONObject item = (JSONObject) priceList.get(j);
								if (item != null) {
									SubItemInfo price = new SubItemInfo();
									price.setType(readInt(item, "period"));
									price.setCount(readInt(item, "extraDays"));
									price.setBonus(readInt(item, "orgPrice"));
									price.setScore(readInt(item, "nowPrice"));
									items.add(price);
								}
							}
							if (!items.isEmpty()) {
								info.setItems(items);
								guards.add(info);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}


	/**
	 * Clears guards and the stored JSON so that the next parse does not keep earlier entries.
	 */
	public void reset() {
		if (guards != null)
			guards.clear();
		json = null;
	}
}
