/*
 * Parses a live room list answer into RoomNode objects. parse checks TagCode and, when it is 0,
 * reads pathPrefix, passes the "roomList" string to parseRooms and reads liveTotal. The onlyLive
 * flag given at construction decides whether rooms left with playState 0 are kept. Rooms are
 * appended to the shared rooms list, so a second parse adds to earlier results, and release
 * empties the list and sets it to null.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 直播列表
 *
 */
public class LivingRoomListParser extends BaseParser {

	private final String logTag = "LivingRoomsParser";
	private final String roomListKey = "roomList";
	private final String liveTotalKey = "liveTotal";
	private final String pathPrefixKey = "pathPrefix";
	private int liveTotal;
    private String pathPrefix;
    /**
     * When true, parseRooms skips every room whose playState ends up 0.
     */
    private boolean onlyLive;

    private ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();

	public LivingRoomListParser(boolean onlyLive) {
        this.onlyLive = onlyLive;
	}

	public ArrayList<RoomNode> getRooms() {
		return rooms;
	}

	public int getLiveTotal() {
		return liveTotal;
	}

	@Override
	public int parse(String jsonStr) {
		String roomsStr = null;
		int tagCode = -1;
		LogUtils2.info(logTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {

                    // Stored before parseRooms runs, because every portrait and poster path is
                    // joined to it.
                    pathPrefix = getString(pathPrefixKey);
                    
                    // 解析房间列表
                    roomsStr = getString(roomListKey);
					if (roomsStr != null) {
						rooms.addAll(parseRooms(roomsStr, pathPrefix));
						LogUtils2.debug(logTag, "==roomList size = " + rooms.size());
					}

					// Read from the answer's top level after the rooms, independent of how many
					// rooms were kept.
					liveTotal = getInt2(liveTotalKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

	private ArrayList<RoomNode> parseRooms(String jsonStr, String pathPrefix) {
		ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
		try {
			JSONArray roomsJsonArray = new JSONArray(jsonStr);
			int length = roomsJsonArray.length();
			for (int i = 0; i < length; i++) {
				// JSON null entries come back as JSONObject.NULL, whose text is "null", so the
				// string test skips them.
				if (roomsJsonArray.get(i) == null || roomsJsonArray.get(i).toString().equals("null")) 
					continue;

                JSONObject roomObj = (JSONObject) roomsJsonArray.get(i);
				RoomNode room = new RoomNode();

				if (roomObj.has("liveType")) {
                    room.playState = roomObj.getInt("liveType");
                }

				// The filter runs right after liveType, before any other field is read.
				if (room.playState == 0 && onlyLive) { // 直播模式，只解析正在直播的
                    continue;
                }

                if (roomObj.has("userId")) {
					// userId fills both roomId and userId.
					room.roomId = roomObj.getLong("userId");
					room.userId = roomObj.getLong("userId");
				}

                if (roomObj.has("luckyId")) {
                    room.luckId = roomObj.getInt("luckyId");
                }

				if (roomObj.has("actorLevel")) {
					room.actorLevel = roomObj.getInt("actorLevel");
				}

                // The 128 portrait wins over the 256 one when both exist; either is joined to
                // pathPrefix by concatenation.
                if (roomObj.has("portrait_path_128")) {
                    room.avatar = pathPrefix + roomObj.getString("portrait_path_128");
                } else if (roomObj.has("portrait_path_256")) {
                    room.avatar = pathPrefix + roomObj.getString("portrait_path_256");
                }

                if (roomObj.has("onlineCount")) {
                    room.curMembers = roomObj.getInt("onlineCount");
                }

                if (roomObj.has("poster_path_1280")) {
					room.roomThumbBig = pathPrefix + roomObj.getString("poster_path_1280");
				}

				if (roomObj.has("poster_path_272")) {
					room.roomThumbSmall = pathPrefix + roomObj.getString("poster_path_272");
				}

				if (roomObj.has("max")) {
					room.maxMembers = roomObj.getInt("max");
				}

                if (roomObj.has("playtime")) {
                    room.playTime = roomObj.getLong("playtime");
                }

                if (roomObj.has("richLevel")) {
                    room.richLevel = roomObj.getInt("richLevel");
                }

				if (roomObj.has("nickname")) {
					room.roomNick = roomObj.getString("nickname").trim();
				}

				if (roomObj.has("roomTheme")) {
					room.roomName = roomObj.getString("roomTheme").trim();
				}

                if (roomObj.has("gender")) {
                    room.sex = roomObj.getInt("gender");
                }

                if (roomObj.has("contribution")) {
                    room.contribution = roomObj.getLong("contribution");
                }

                if (roomObj.has("signature")) {
                    room.signature = roomObj.getString("signature");
                }

				if (roomObj.has("isRookie")) {
					room.isNewBeauty = roomObj.getInt("isRookie");
				}

				if (roomObj.has("isWeekly")) {
					room.isWeekStar = roomObj.getInt("isWeekly");
				}

				if (roomObj.has("sideLabelContent")) {
					room.region = roomObj.getString("sideLabelContent");
				}

				if (roomObj.has("roomMode")){
					room.roomMode = roomObj.getInt("roomMode");
				}

				if (roomObj.has("icon")){
					room.roomIcon = roomObj.getInt("icon");
				}

				// roomGender, read later, overwrites a sex value taken from gender when both are
				// present.
				if (roomObj.has("roomGender")) {
					room.sex = roomObj.getInt("roomGender");
				}

				if (roomObj.has("roomSource")) {
					room.roomSource = roomObj.getInt("roomSource");
				}

				// screenType falls back to 1 when it is absent or not a number.
				room.streamType = roomObj.optInt("screenType", 1);

				LogUtils2.info(logTag, "roomlist add->" + room);
				roomList.add(room);
			}

            // 保持偶数个房间，奇数时去掉最后一个
            int num = roomList.size();
            // Example: seven rooms become six, four stay four, and an empty list is left as it is.
            if (num % 2 != 0) {
                roomList.remove(--num);
            }
		} catch (Exception e) {
			// A failure part way, such as an entry that is not an object, returns the rooms added
			// so far without the even-count trim.
			e.printStackTrace();
		}
		return roomList;
	}

	public void release() {

		json = null;
		if (rooms != null) {
			rooms.clear();
		}
		rooms = null;
	}

}
