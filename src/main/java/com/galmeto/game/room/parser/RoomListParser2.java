/*
 * Parses a room list page. With TagCode 0 it reads the path prefix and passes it to parseRoomList
 * for the roomList entries. It appends the resulting rooms and records roomTotal. Rooms pile up
 * across parses until reset clears the list and sets it to null, after which getRoomList returns
 * null.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomListParser2 extends BaseParser {
	private final String tagKey = "NewRoomParser";
	private final String roomListKey = "roomList";
	private final String roomTotalKey = "roomTotal";
	private final String pathPrefixKey = "pathPrefix";
	private ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
	private int roomTotal;
	private String pathPrefix;

	public ArrayList<RoomNode> getRoomList() {
		return roomList;
	}

	public int getRoomTotal() {
		return roomTotal;
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		LogUtils2.info(tagKey, "jsonStr->" + jsonString);
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret == 0) {
					// The prefix is read before the list because parseRoomList takes it as an
					// argument.
					pathPrefix = getString(pathPrefixKey);
					String list = getString(roomListKey);
					if (list != null) {
						roomList.addAll(JsonResponseParser.parseRoomList(list, pathPrefix));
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

	public void reset() {
		json = null;
		if (roomList != null) {
			roomList.clear();
		}
		roomList = null;
	}
}
