/*
 * Builds the hall's sections from a "partList" answer. Each section is an ItemList holding its
 * recommended rooms, which JsonResponseParser.parseRoomList parses with the answer's pathPrefix.
 * The first section is kept even with no rooms. Every later section is filtered: rooms with
 * playState 0 are removed, one of them may be put back at the end, and a section left with no
 * rooms is omitted. Results pile up in parts until release clears it.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.game.room.model.ItemList;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 大厅房间列表
 *
 */
public class HallPartListParser extends BaseParser {

	private final String logTag = HallPartListParser.class.getSimpleName();

	private ArrayList<ItemList> parts = new ArrayList<ItemList>();

	public HallPartListParser() {
	}

	@Override
	public int parse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
			int tagCode = -1;
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {

					String pathPrefix = "";
					if (json.has("pathPrefix")) {
						pathPrefix = json.getString("pathPrefix");
					}

					String partsStr = getString("partList");
					if (!TextUtils.isEmpty(partsStr)) {
						try {
							JSONArray partArray = new JSONArray(partsStr);
							for (int i = 0, len = partArray.length(); i < len; i++) {
								JSONObject partObj = (JSONObject) partArray.get(i);
								if (partObj == null) {
									continue;
								}

								ItemList part = new ItemList();
								part.setId(readLong(partObj, "partId"));
								part.setTitle(readString(partObj, "partName"));
								part.setCount(readInt(partObj, "onlineCount"));
								String rcdRoomsStr = readString(partObj, "rcdRooms");
								// Index 0 is added unconditionally and keeps its rooms as sent,
								// including those not live.
								if (i == 0) {
									if (!TextUtils.isEmpty(rcdRoomsStr)) {
										ArrayList<RoomNode> rcdRooms = JsonResponseParser.parseRoomList(rcdRoomsStr, pathPrefix);
										if (rcdRooms != null && rcdRooms.size() > 0) {
											part.setItems(rcdRooms);
										}
									}
									parts.add(part);
								} else {
									if (!TextUtils.isEmpty(rcdRoomsStr)) {
										ArrayList<RoomNode> rcdRooms = JsonResponseParser.parseRoomList(rcdRoomsStr, pathPrefix);
										if (rcdRooms == null || rcdRooms.size() <= 0) {
											continue;
										}
										RoomNode dynamicRoom = null;
										// Walking backwards lets remove(j) run without shifting
										// the indexes still to visit. Since dynamicRoom is set
										// only once, it ends up as the last not-live room in list
										// order.
										for (int j = rcdRooms.size()-1; j >=0;  j--) {//删除未开播的房间
											if (rcdRooms.get(j).playState == 0) {
												dynamicRoom = dynamicRoom == null ?  rcdRooms.get(j) : dynamicRoom;
												rcdRooms.remove(j);
											}
										}
										// Example: five rooms with two not live leave three live
										// rooms, and the kept one makes four. Two live rooms left
										// means none is put back.
										if (rcdRooms.size() == 3 && dynamicRoom != null) {//3条后面有未开播，插入到第四条位置
											rcdRooms.add(dynamicRoom);
										} else if (rcdRooms.size() == 1 && dynamicRoom != null) {//1条时，插入到后面
											rcdRooms.add(dynamicRoom);
										}
										if (rcdRooms.size() == 0) {//没有正在开播的房间,不显示该版块
											continue;
										}
										part.setItems(rcdRooms);
									}

									// A later section with missing or empty rcdRooms has no items,
									// so it is skipped here.
									if (part.getItems() != null && part.getItems().size() > 0) {
										parts.add(part);
									}
								}
							}
						} catch (Exception e) {
							// A failure while walking the array keeps the sections already added
							// and still returns the TagCode.
							LogUtils2.error(logTag, "get HallPartsList failed");
							e.printStackTrace();
						}
					} else {
						LogUtils2.error(logTag, "HallPartsList null");
					}
				}
			}
			return tagCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void release() {
		if (parts != null) {
			parts.clear();
		}
		json = null;
	}

	public ArrayList<ItemList> getParts() {
		return parts;
	}

}
