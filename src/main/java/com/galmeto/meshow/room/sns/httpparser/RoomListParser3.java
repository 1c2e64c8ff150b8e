/*
 * Parses a room-list response into RoomNode objects held in the public roomList and roomTotal
 * fields. parse checks TagCode, and on code 0 passes the roomList string to parseRoomList, appends
 * the nodes it returns, then reads roomTotal. A missing TagCode or any exception gives -1. reset
 * drops the parsed JSON and clears and nulls roomList.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

public class RoomListParser3 extends BaseParser {
	private final String tag = "RoomParser";

	private final String roomListKey = "roomList";
	private final String roomTotalKey = "roomTotal";
	private final String iconKey = "icon";

	public int roomTotal;

	public ArrayList<RoomNode> roomList;

	public RoomListParser3() {
		roomList = new ArrayList<RoomNode>();
	}

	@Override
	public int parse(String jsonString) {
		LogUtils2.i(tag, "jsonStr->" + jsonString);
		// Starts at -1 so that a response without TagCode reports failure without a separate else
		// branch.
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String temp = json.getString("TagCode");
				ret = (temp != null) ? Integer.parseInt(temp) : -1;
				if (ret == 0) {
					String listStr = getString(roomListKey);
					if (listStr != null) {
						// addAll appends, so nodes from earlier parse calls on the same instance
						// stay ahead of the new ones.
						roomList.addAll(parseRoomList(listStr));
					}
					
					roomTotal = getInt2(roomTotalKey);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}

	/**
	 * Builds one RoomNode per array element and copies each known key only when it is present, so
	 * absent keys leave RoomNode's defaults. Any exception ends the loop but still returns the
	 * nodes built so far: if the third element is not a JSONObject, the cast throws and the first
	 * two nodes are returned.
	 */
	private ArrayList<RoomNode> parseRoomList(String listStr) {
		ArrayList<RoomNode> retList = new ArrayList<RoomNode>();
		try {
			JSONArray jsonArray = new JSONArray(listStr);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {

				JSONObject subJo = (JSONObject) jsonArray.get(i);
				RoomNode rn = new RoomNode();
				// 房间ID = 用户ID
				if (subJo.has("userId")) {
					// The room is keyed by its owner, so userId fills both roomId and userId.
					rn.roomId = subJo.getLong("userId");
					rn.userId = subJo.getLong("userId");
				}
				// 用户身份
				if (subJo.has("actorLevel")) {
					rn.actorLevel = subJo.getInt("actorLevel");
				}
				// 当前在线人数
				if (subJo.has("onlineCount")) {
					rn.curMembers = subJo.getInt("onlineCount");
				}

				// 当前缩略图
				if (subJo.has("poster_path_272")) {
					rn.roomThumbSmall = subJo.getString("poster_path_272");
				}
				// 当前原图
				if (subJo.has("poster_path_1280")) {
					rn.roomThumbBig = subJo.getString("poster_path_1280");
				}
				// 房间容量
				if (subJo.has("max")) {
					rn.maxMembers = subJo.getInt("max");
				}
				
				//直播时长 pt -- play time
				if (subJo.has("playtime")) {
					rn.playTime = subJo.getLong("playtime");
				}
				
				// 富豪等级
				if (subJo.has("richLevel")) {
					rn.richLevel = subJo.getInt("richLevel");
				}
				// nickName
				if (subJo.has("nickname")) {
					rn.roomName = subJo.getString("nickname").trim();
				}
				// Gender
				if (subJo.has("gender")) {
					rn.sex = subJo.getInt("gender");
				}

				// 直播类型
				if (subJo.has("liveType")) {
					rn.playState = subJo.getInt("liveType");
				}
				//isRookie是否新人，isWeekly上否周星，sideLabelContent国家
				if (subJo.has("isRookie")) {
					rn.isNewBeauty = subJo.getInt("isRookie");
				}
				if (subJo.has("isWeekly")) {
					rn.isWeekStar = subJo.getInt("isWeekly");
				}
				if (subJo.has("sideLabelContent")) {
					rn.region = subJo.getString("sideLabelContent");
				}
				//房间类型
				if (subJo.has("roomMode")) {
					rn.roomMode = subJo.getInt("roomMode");
				}
				//房间 icon
				if (subJo.has(iconKey)) {
					rn.roomIcon = subJo.getInt(iconKey);
				}
				//房间来源
				if (subJo.has("roomSource")) {
					rn.roomSource = subJo.getInt("roomSource");
				}
				//横竖屏
				rn.streamType = subJo.optInt("screenType", 1);
				
				LogUtils2.i(tag, "roomlist add->" + rn);
				retList.add(rn);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}

	public void reset() {
		json = null;
		if (roomList != null)
			roomList.clear();
		roomList = null;

	}
}
