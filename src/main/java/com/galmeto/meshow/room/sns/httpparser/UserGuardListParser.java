/*
 * Parses a room's guard list. When TagCode is 0 it stores maxCount and turns each userGuardList
 * entry into a MemberInfo, attaching a RoomDetailInfo badge when guardInfo is present. Any
 * exception makes parse return -1. guards is created once and only release clears it, so each
 * parse appends. release empties the list but keeps it non-null.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.MemberInfo;
import com.galmeto.meshow.struct.RoomDetailInfo;

public class UserGuardListParser extends BaseParser {
	public ArrayList<MemberInfo> guards = new ArrayList<>();
	public int maxCount = 0;//守护人数最大值

	@Override
	public int parse(String jsonString) {
		int tagCode = -1;

		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String _tagCode = json.getString("TagCode");
				if (_tagCode != null) {
					tagCode = Integer.parseInt(_tagCode);
				}
				if (tagCode == 0) {
					maxCount = readInt(json, "maxCount");
					if (json.has("userGuardList")) {
						JSONArray minfoList = json.getJSONArray("userGuardList");
						for (int i = 0; i < minfoList.length(); i++) {
							// The cast expects objects. A non-object entry throws and ends parsing
							// with -1.
							JSONObject jsonObject = (JSONObject) minfoList.get(i);
							if (jsonObject != null) {
								MemberInfo memberInfo = new MemberInfo();
								memberInfo.setUserId(readLong(jsonObject, "userId"));
								memberInfo.setName(readString(jsonObject, "nickName"));
								memberInfo.setAvatar(readString(jsonObject, "portrait_path_128"));
								memberInfo.setLevel(readInt(jsonObject, "gender"));
								if (jsonObject.has("guardInfo")) {
									// guardInfo and each icon field are read as text and parsed
									// again into their own objects.
									JSONObject guardInfo = new JSONObject(jsonObject.getString("guardInfo"));
									RoomDetailInfo badge = new RoomDetailInfo();
									// The guard fields reuse RoomDetailInfo setters: guardId to
									// room type, guardName to room name, guardLevel to online
									// count and guardLeftTime to duration. guardCarId goes to
									// status, guardExpireTime to start time, goldGuardLevel to
									// rank and goldGuardName to title.
									badge.setRoomType(readInt(guardInfo, "guardId"));
									badge.setRoomName(readString(guardInfo, "guardName"));
									badge.setOnlineCount(readInt(guardInfo, "guardLevel"));
									badge.setDuration(readLong(guardInfo, "guardLeftTime"));
									if (guardInfo.has("guardIcon")) {
										// From each icon object only the phone entry is kept:
										// guardIcon goes to roomTag, guardCarUrl to ownerAvatar,
										// guardYearIcon to location and goldGuardIcon to subtitle.
										JSONObject icons = new JSONObject(guardInfo.getString("guardIcon"));
										badge.setRoomTag(readString(icons, "phone"));
									}
									badge.setStatus(readInt(guardInfo, "guardCarId"));
									if (guardInfo.has("guardCarUrl")) {
										JSONObject car = new JSONObject(guardInfo.getString("guardCarUrl"));
										badge.setOwnerAvatar(readString(car, "phone"));
									}
									badge.setStartTime(readLong(guardInfo, "guardExpireTime"));
									if (guardInfo.has("guardYearIcon")) {
										JSONObject icon = new JSONObject(guardInfo.getString("guardYearIcon"));
										badge.setLocation(readString(icon, "phone"));
									}
									badge.setRank(readInt(guardInfo, "goldGuardLevel"));
									badge.setTitle(readString(guardInfo, "goldGuardName"));
									if (guardInfo.has("goldGuardIcon")) {
										JSONObject icon = new JSONObject(guardInfo.getString("goldGuardIcon"));
										badge.setSubtitle(readString(icon, "phone"));
									}
									memberInfo.setBadge(badge);
								}
								guards.add(memberInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The -1 replaces a TagCode of 0 already read, yet guards keeps the members added
			// before the failure.
			tagCode = -1;
		}
		return tagCode;
	}

	public void release() {
		if (guards != null) {
			guards.clear();
		}
		maxCount = 0;
		json = null;
	}
}
