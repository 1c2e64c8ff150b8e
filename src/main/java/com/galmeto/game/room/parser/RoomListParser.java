/*
 * Parses a room list answer that carries either a flat "roomList" or a "plateList" of grouped
 * rooms. parse checks TagCode and, when it is 0, stores pathPrefix, parses the flat list into
 * rooms and reads liveTotal. Only when there is no roomList string and plateList exists does it
 * call parsePlates, which builds one ItemGroup per plate with its own rooms. parseRooms keeps only
 * rooms whose liveType is present and non-zero. release clears rooms but leaves plates filled.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.game.room.model.ItemGroup;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 房间列表
 *
 */
public class RoomListParser extends BaseParser {

    private final String logTag = "RoomParser";
    private final String roomListKey = "roomList";
    private final String liveTotalKey = "liveTotal";
    private final String pathPrefixKey = "pathPrefix";
    private final String plateListKey = "plateList";
    private int liveTotal;
    /**
     * Set in parse before any rooms are parsed, since parseRooms joins every poster path to this
     * field.
     */
    private String pathPrefix;

    private ArrayList<ItemGroup> plates = new ArrayList<ItemGroup>();
    private ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();

    public RoomListParser() {
    }

    public ArrayList<RoomNode> getRooms() {
        return rooms;
    }

    public int getLiveTotal() {
        return liveTotal;
    }

    public ArrayList<ItemGroup> getPlates() {
        return plates;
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

                    if (json.has(pathPrefixKey)) {
                        pathPrefix = json.getString(pathPrefixKey);
                    }

                    // 解析房间列表
                    roomsStr = getString(roomListKey);
                    // The flat list and the plates exclude each other: a roomList string
                    // suppresses plate parsing below.
                    if (roomsStr != null) {
                        rooms.addAll(parseRooms(roomsStr));
                    }

                    liveTotal = getInt2(liveTotalKey);

                    // 解析板块行
                    if (roomsStr == null && json.has(plateListKey)) {
                        // The raw jsonStr is parsed again inside parsePlates, independent of the
                        // json field.
                        parsePlates(jsonStr, pathPrefix);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tagCode = -1;
        }
        return tagCode;

    }

    private void parsePlates(String jsonStr, String prefix) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // If plateList is not an array, getJSONArray throws and plate parsing ends with no
            // plates added.
            JSONArray plateArray = json.getJSONArray(plateListKey);
            if (plateArray != null) {
                for (int i = 0; i < plateArray.length(); i++) {
                    ItemGroup plate = new ItemGroup();
                    JSONObject plateObj = plateArray.optJSONObject(i);
                    plate.setId(readInt(plateObj, "id"));
                    plate.setName((readString(plateObj, "title")));
                    plate.setCount(readInt(plateObj, "liveTotal"));
                    // Each plate's "result" string goes through the same live-only filter, so its
                    // items can be fewer than the count set above.
                    plate.setItems(parseRooms(readString(plateObj, "result")));
                    plates.add(plate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<RoomNode> parseRooms(String jsonStr) {
        ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
        try {
            JSONArray roomsJsonArray = new JSONArray(jsonStr);
            int length = roomsJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject roomObj = (JSONObject) roomsJsonArray.get(i);
                RoomNode room = new RoomNode();

                // A missing liveType counts as 0, so such rooms are dropped along with those not
                // live.
                int liveType = 0;
                if (roomObj.has("liveType")) {
                    liveType = roomObj.getInt("liveType");
                }
                if (liveType == 0) { // 只解析正在直播的
                    continue;
                }

                room.playState = liveType;

                if (roomObj.has("userId")) {
                    // userId fills both roomId and userId.
                    room.roomId = roomObj.getLong("userId");
                    room.userId = roomObj.getLong("userId");
                }

                if (roomObj.has("actorLevel")) {
                    room.actorLevel = roomObj.getInt("actorLevel");
                }
                if (roomObj.has("onlineCount")) {
                    room.curMembers = roomObj.getInt("onlineCount");
                }

                if (roomObj.has("poster_path_272")) {
                    room.roomThumbSmall = pathPrefix + roomObj.getString("poster_path_272");
                }

                if (roomObj.has("poster_path_1280")) {
                    room.roomThumbBig = pathPrefix + roomObj.getString("poster_path_1280");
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
                if (roomObj.has("roomGender")) {
                    room.sex = roomObj.getInt("roomGender");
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

                if (roomObj.has("roomSource")) {
                	room.roomSource = roomObj.getInt("roomSource");
                }

                // screenType falls back to 1 when it is absent or not a number.
                room.streamType = roomObj.optInt("screenType", 1);

                LogUtils2.info(logTag, "roomlist add->" + room);

                roomList.add(room);
            }
        } catch (Exception e) {
            // A failure part way, such as an entry that is not an object or a string that does not
            // parse, returns the rooms added before it.
            e.printStackTrace();
        }
        return roomList;
    }

    /**
     * plates is not touched here, and rooms becomes null, so getRooms returns null afterwards.
     */
    public void release() {
        json = null;
        if (rooms != null) {
            rooms.clear();
        }
        rooms = null;
    }

}
