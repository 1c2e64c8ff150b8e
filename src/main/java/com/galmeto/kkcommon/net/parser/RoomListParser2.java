/*
 * Parses a paged room-list response. On TagCode 0 it reads the optional pathPrefix, roomTotal,
 * recordCount and titleName, and then turns the roomList string into RoomNode items via
 * JsonResponseParser.parseRoomList, using the fansList string instead when roomList is empty.
 * pageTotal is read last. Any exception, including a non-numeric TagCode, returns -1. clear drops
 * the parsed JSON and the list.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomListParser2 extends BaseParser {
	
    private final String tag = "RoomParser";
	private final String roomListKey = "roomList";
	private final String fansListKey = "fansList";
	private final String pageTotalKey = "pageTotal"; 
	private final String pathPrefixKey = "pathPrefix"; 
	private final String roomTotalKey = "roomTotal"; 
	private final String recordCountKey = "recordCount";
	private final String titleNameKey = "titleName";

    protected String pathPrefix;
	private int recordCount;
    private int roomTotal;

    private String titleName;

    public ArrayList<RoomNode> getRoomList() {
        return roomList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public int getRoomTotal() {
        return roomTotal;
    }

    private ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
	private int pageTotal;

    @Override
	public int parse(String jsonString) {
        LogUtils2.info(tag, "jsonStr->" + jsonString);
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			
			if (json.has("TagCode")) {
				String tmpStr = json.getString("TagCode");
				if (tmpStr != null) {
					tagCode = Integer.parseInt(tmpStr);
				}
				
				if (tagCode == 0) {
					// pathPrefix has to be read before the list is parsed, because parseRoomList
					// receives it.
					if(json.has(pathPrefixKey))
						pathPrefix = json.getString(pathPrefixKey);
					
					if (json.has(roomTotalKey))
						roomTotal = json.getInt(roomTotalKey);

                    if(json.has(recordCountKey))
                        recordCount = json.getInt(recordCountKey);

                    // optString yields an empty string, not null, when titleName is absent.
                    titleName = json.optString(titleNameKey);

					String roomListStr = getString(roomListKey);
					if (!TextUtils.isEmpty(roomListStr)) {
						roomList.addAll(JsonResponseParser.parseRoomList(roomListStr, pathPrefix));
					} else if (getString(fansListKey) != null) {
						roomList.addAll(JsonResponseParser.parseRoomList(getString(fansListKey), pathPrefix));
					}
					
					pageTotal = getInt2(pageTotalKey);
				}
			} 
		} catch (Exception e) {
			tagCode = -1;
			e.printStackTrace();
		}
		
		return tagCode;
	}

    public String getTitleName() {
        return titleName;
    }

    /**
     * After clear, roomList is null. getRoomList then returns null, and a later parse with TagCode
     * 0 throws at addAll, which is caught and returns -1.
     */
    public void clear() {
        json = null;
		if (roomList!=null) {
			roomList.clear();
		}
		roomList = null;
	}
}
