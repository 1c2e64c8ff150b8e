/*
 * Collects RoomNode entries from a paged room response whose TagCode is 0. The roomList text goes
 * to RoomParser.parseRoomList. Only when getString yields null for roomList does the userList text
 * go to parseRoomListWithPrefix, together with the response's pathPrefix. Results are appended to
 * the held list, so they build up across parse calls.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomParser2 extends BaseParser {

	private final String parserTag = "RoomParser";

	private final String roomListKey = "roomList";
	private final String userListKey = "userList";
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

	@Override
	public int parse(String jsonStr) {

		int ret = -1;

		LogUtils2.info(parserTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);

			String tmp;
			if (json.has("TagCode")) {
				tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				else
					ret = -1;

				if (ret == 0) {
					// pathPrefix is only overwritten when present, so a response without it reuses
					// the prefix from an earlier parse.
					if (json.has(pathPrefixKey)) {
						pathPrefix = json.getString(pathPrefixKey);
					}
					tmp = getString(roomListKey);
					if (tmp != null)
						rooms.addAll(RoomParser.parseRoomList(tmp));
					else if (getString(userListKey) != null) {
						rooms.addAll(RoomParser.parseRoomListWithPrefix(
								getString(userListKey), pathPrefix));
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

	/**
	 * After reset, getRooms returns null rather than an empty list.
	 */
	public void reset() {
		json = null;
		if (rooms != null)
			rooms.clear();
		rooms = null;
	}
}
