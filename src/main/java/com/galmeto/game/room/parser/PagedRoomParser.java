/*
 * Parses one page of a room list. With TagCode 0 it appends rooms from roomList, or from fansList
 * when roomList is absent. It also records the page total and an optional path prefix. Rooms pile
 * up across parses. reset empties the list and then sets it to null, so getRooms returns null
 * afterwards.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 房间列表
 * 
 * 
 */
public class PagedRoomParser extends BaseParser {
	private final String tagKey = "RoomParser";
	private final String roomListKey = "roomList";
	private final String fansListKey = "fansList";
	private final String pageTotalKey = "pageTotal";
	private final String pathPrefixKey = "pathPrefix";
	private ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
	private int pageTotal;
	private String pathPrefix;

	public ArrayList<RoomNode> getRooms() {
		return rooms;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public String getPathPrefix() {
		return pathPrefix;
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
					if (json.has(pathPrefixKey)) {
						// pathPrefix keeps its earlier value when a response omits it. Unlike in
						// RoomListParser2, the prefix is not passed to parseRoomList.
						pathPrefix = json.getString(pathPrefixKey);
					}
					String list = getString(roomListKey);
					if (list != null) {
						rooms.addAll(JsonResponseParser.parseRoomList(list, null));
					} else if (getString(fansListKey) != null) {
						rooms.addAll(JsonResponseParser.parseRoomList(getString(fansListKey), null));
					}
					pageTotal = getInt2(pageTotalKey);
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
		if (rooms != null) {
			rooms.clear();
		}
		rooms = null;
	}
}
