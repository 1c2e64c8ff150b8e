/*
 * Parses a rank list into MemberInfo entries in ranks, each with a RoomDetailInfo badge that holds
 * the member's guard details. TagCode must be present and 0. Each rankList element then has its
 * user and guard fields read through the BaseParser read helpers. Four icon values are text
 * holding JSON objects, and only their phone entry is kept. A failure returns -1 and keeps the
 * members added before it, and reset clears the list for reuse.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.MemberInfo;
import com.galmeto.meshow.struct.RoomDetailInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListParser extends BaseParser {

	public ArrayList<MemberInfo> ranks = new ArrayList<MemberInfo>();

	@Override
	public int parse(String jsonStr) {
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			// 是否包自定义Key(status)
			if (json.has("TagCode")){
				String codeStr = json.getString("TagCode");
				if (codeStr != null)
					code = Integer.parseInt(codeStr);
			} else
				return code;
			// status
			if (code != 0) return code;
			// A missing rankList is not an error: ranks is left as it was and 0 is returned.
			if (json.has("rankList")) {
				// read rank list
				JSONArray rankInfos = json.getJSONArray("rankList");
				JSONObject rankInfo;
				MemberInfo info;
				RoomDetailInfo badge;
				for (int i = 0; i < rankInfos.length(); i++) {
					rankInfo = (JSONObject) rankInfos.get(i);
					if (rankInfo != null) {
						info = new MemberInfo();
						info.setUserId(readLong(rankInfo, "userId"));
						info.setName(readString(rankInfo, "nickName"));
						info.setAvatar(readString(rankInfo, "portrait"));
						info.setLevel(readInt(rankInfo, "gender"));
						// The badge reuses RoomDetailInfo fields: the guard name goes to the room
						// name, the gold guard level to the rank, guardCarId to the status, and
						// guardExpireTime to the start time.
						badge = new RoomDetailInfo();
						badge.setFans((long)readInt(rankInfo, "consumeCount"));
						badge.setRoomType(readInt(rankInfo, "guardId"));
						badge.setRoomName(readString(rankInfo, "guardName"));
						badge.setOnlineCount(readInt(rankInfo, "guardLevel"));
						badge.setRank(readInt(rankInfo, "goldGuardLevel"));
						badge.setTitle(readString(rankInfo, "goldGuardName"));
						// Each of the four icon keys holds JSON text. Text that is not an object
						// throws and ends the parse with -1, and a missing key leaves that badge
						// field unset.
						if (rankInfo.has("goldGuardIcon")) {
							JSONObject icon = new JSONObject(rankInfo.getString("goldGuardIcon"));
							badge.setSubtitle(readString(icon, "phone"));
						}
						if (rankInfo.has("guardIcon")) {
							JSONObject icon = new JSONObject(rankInfo.getString("guardIcon"));
							badge.setRoomTag(readString(icon, "phone"));
						}
						badge.setStatus(readInt(rankInfo, "guardCarId"));
						if (rankInfo.has("guardCarUrl")) {
							JSONObject car = new JSONObject(rankInfo.getString("guardCarUrl"));
							badge.setOwnerAvatar(readString(car, "phone"));
						}
						badge.setStartTime(readLong(rankInfo, "guardExpireTime"));
						if (rankInfo.has("guardYearIcon")) {
							JSONObject flag = new JSONObject(rankInfo.getString("guardYearIcon"));
							badge.setLocation(readString(flag, "phone"));
						}
						info.setBadge(badge);
						ranks.add(info);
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
	 * Clears ranks and the stored JSON so that a reused instance starts from an empty list.
	 */
	public void reset(){
		if (ranks != null) 
			ranks.clear();
		json = null;
	}
	
	
}
