package com.galmeto.game.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a room list reply. When TagCode reads as 0, it takes the image path prefix, adds one
 * RoomNode per roomList entry to rooms, and reads roomTotal into totalCount. Image fields are
 * prefixed with pathPrefix, so imagePrefix is read before the list. rooms collects entries across
 * parse calls on the same instance, and after release getRooms returns null.
 */
public class RoomListParser3 extends BaseParser{
	/** 全部房间展示路径 */
	private String pathPrefix;
	/** 全部房间信息列表 */
	private ArrayList<RoomNode> rooms;
	/** 全部房间个数 */
	private int totalCount;
	private final String logTag = RoomListParser3.class.getSimpleName();
	
	private final String roomListKey = "roomList";
	private final String roomTotalKey = "roomTotal";
	private final String imagePrefixKey = "imagePrefix";
	
	public RoomListParser3() {
		rooms = new ArrayList<RoomNode>();
	}
	
	public ArrayList<RoomNode> getRooms() {
		return rooms;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int parse(String s) {
		// A missing TagCode returns -1, and so does any failure, such as a TagCode that is not a
		// number.
		int code = -1;
		LogUtils2.info(logTag,"jsonStr->" + s);
		try {

			json = new JSONObject(s);

			if (json.has("TagCode")) {
				String sCode = json.getString("TagCode");
				if (sCode != null)
					code = Integer.parseInt(sCode);

				if (code == 0) {

					// With no imagePrefix in this reply, pathPrefix keeps its earlier value.
					if(json.has(imagePrefixKey)){
						pathPrefix = json.getString(imagePrefixKey);
					}

					String tempStr;
					tempStr = getString(roomListKey);
					// A missing roomList adds no rooms, but totalCount is still read.
					if (tempStr != null) {
						rooms.addAll(parseRoomList(tempStr));
					}
					totalCount = getInt2(roomTotalKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public void release() {
		json = null;
		if(rooms!=null)
			rooms.clear();
		rooms = null;
	}

	/**
	 * A JSON null entry prints as "null" and is skipped. An entry that is not an object, or any
	 * other failure, ends the loop, and the rooms built so far are still returned.
	 */
	private ArrayList<RoomNode> parseRoomList(String s) {
		ArrayList<RoomNode> arrayList = new ArrayList<RoomNode>();
		JSONArray pA;
		try {
			pA = new JSONArray(s);

			int len = pA.length();

			for (int i = 0; i < len; i++) {
				if (pA.get(i) == null || pA.get(i).toString().equals("null"))
					continue;
				JSONObject roomJSON = (JSONObject) pA.get(i);

				RoomNode room = new RoomNode();
				// userId fills both roomId and userId, and a roomId field, when present, then
				// replaces roomId. Example: {userId 5, roomId 9} gives roomId 9 and userId 5.
				if (roomJSON.has("userId")) {
					room.roomId = roomJSON.getLong("userId");
					room.userId = roomJSON.getLong("userId");
				}
				if (roomJSON.has("roomId"))
					room.roomId = roomJSON.getLong("roomId");

				if (roomJSON.has("actorLevel"))
					room.actorLevel = roomJSON.getInt("actorLevel");

				// portrait is used over portrait_path_256 when both are present.
				if (roomJSON.has("portrait"))
					room.avatar = pathPrefix + roomJSON.getString("portrait");
				else if(roomJSON.has("portrait_path_256"))
					room.avatar = pathPrefix + roomJSON.getString("portrait_path_256");
				if (roomJSON.has("onlineCount"))
					room.curMembers = roomJSON.getInt("onlineCount");
				if (roomJSON.has("poster_path_272"))
					room.roomThumbSmall = pathPrefix + roomJSON.getString("poster_path_272");
				if (roomJSON.has("richLevel"))
					room.richLevel = roomJSON.getInt("richLevel");
				if (roomJSON.has("nickname"))
					room.roomNick = roomJSON.getString("nickname").trim();
				if(roomJSON.has("liveType"))
					room.playState = roomJSON.getInt("liveType");
				if (roomJSON.has("roomMode"))
					room.roomMode = roomJSON.getInt("roomMode");
				if (roomJSON.has("roomTheme"))
					room.roomName = roomJSON.getString("roomTheme");
				// roomSource defaults to 10 and streamType to 1 when their fields are absent or
				// not numbers.
				room.roomSource = roomJSON.optInt("roomSource", 10);
				room.streamType = roomJSON.optInt("screenType",1);
				LogUtils2.info(logTag,"roomlist add->" + room);
				// Only a non-empty bLevel string is run through LevelParser to fill linkedRoom.
				String bLevelStr = readString(roomJSON, "bLevel");
				if(!TextUtils.isEmpty(bLevelStr)) {
					LevelParser levelParser = new LevelParser();
					levelParser.parse(bLevelStr);
					room.linkedRoom = levelParser.getLevelInfo();
				}
				arrayList.add(room);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	

}
