/*
 * Parses a live room list page. Rooms are appended to roomList through
 * JsonResponseParser.parseRoomList with the response's pathPrefix, and roomTotal is read. Returns
 * the TagCode, or -1 when it is absent or any step throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直播房间列表解析类
 */
public class RoomListParser extends BaseParser {

    public ArrayList<RoomNode> roomList;
    public int roomTotal;
    private String pathPrefix;
    private final String logTag = "NewRoomParser";
    private final String roomListKey = "roomList"; 
    private final String roomTotalKey = "roomTotal"; 
    private final String pathPrefixKey = "pathPrefix";

    public RoomListParser() {
        roomList = new ArrayList<RoomNode>();
    }

    @Override
    public int parse(String jsonStr) {
        int result = -1;

        // The whole raw response is logged at info level on every call.
        LogUtils2.info(logTag, "jsonStr->" + jsonStr);

        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                result = (code != null) ? Integer.parseInt(code) : -1;

                if (result == 0) {
                    pathPrefix = getString(pathPrefixKey);

                    String listStr = getString(roomListKey);
                    // Rooms are appended, so the list grows across calls until reset.
                    if (listStr != null) 
                        roomList.addAll(JsonResponseParser.parseRoomList(listStr, pathPrefix));

                    roomTotal = getInt2(roomTotalKey);
                }
            } else 
                result = -1;
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Empties the list before dropping it, so a caller still holding the list sees it empty.
     * Afterwards roomList is null.
     */
    public void reset() {
        json = null;
        if (roomList != null)
            roomList.clear();
        roomList = null;
    }
}
