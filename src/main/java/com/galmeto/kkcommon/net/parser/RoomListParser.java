/*
 * Parses a paged room-list response. A TagCode of 0 lets it store the path prefix and total, push
 * cityId into UserSettings, and append rooms from actorNearby, or from fansList when that is
 * empty, through JsonResponseParser.parseRoomList. The getters then serve the rooms, the total and
 * a rounded-up page count, and clear drops the list.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomListParser extends RoomListParser2 {
    private ArrayList<RoomNode> rooms;

    private int pageSize = 20;
    private int total;

    private final String tagName = "RoomParser";
    private final String pathPrefixKey = "pathPrefix";
    private final String actorNearbyKey = "actorNearby";
    private final String fansListKey2 = "fansList";
    private final String totalKey = "total";
    private final String cityIdKey = "cityId";

    protected String pathPrefix2;

    /**
     * pageSize feeds only getPageTotal; the room list starts empty here.
     */
    public RoomListParser(int pageSize) {
        this.pageSize = pageSize;
        rooms = new ArrayList<RoomNode>();
    }

    @Override
    public ArrayList<RoomNode> getRoomList() {
        return rooms;
    }

    @Override
    public int getPageTotal() {
        // The page count rounds up, e.g. total 45 with pageSize 20 gives 3 pages; a pageSize
        // of 0 or less falls back to 20.
        int size = (pageSize > 0) ? pageSize : 20;
        return (total + size - 1) / size;
    }

    @Override
    public String getPathPrefix() {
        return pathPrefix2;
    }

    @Override
    public int getRoomTotal() {
        return total;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(tagName, "jsonStr->" + jsonStr);
        int tag = 0;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                // A non-numeric TagCode throws NumberFormatException, which the catch below turns
                // into -1.
                tag = tagCode != null ? Integer.parseInt(tagCode) : -1;
            } else {
                tag = -1;
            }
            if (tag == 0) {
                if (json.has(pathPrefixKey)) {
                    pathPrefix2 = json.getString(pathPrefixKey);
                }
                if (json.has(totalKey)) {
                    this.total = json.getInt(totalKey);
                }

                // put ipCityId to global
                int cityId = json.optInt(cityIdKey);
                // optInt gives 0 when cityId is absent, and that 0 is still written to
                // UserSettings.
                UserSettings.getInstance().setIpCityId(cityId);

                // actorNearby wins; fansList is read only when actorNearby is absent or empty, and
                // the rooms are appended to those from earlier parses.
                String actorNearby = getString(actorNearbyKey);
                if (!TextUtils.isEmpty(actorNearby)) {
                    // pathPrefix2 may be null, or still hold an earlier value, when its key is
                    // absent; parseRoomList treats null as an empty prefix.
                    rooms.addAll(JsonResponseParser.parseRoomList(actorNearby, pathPrefix2));
                } else {
                    if (!TextUtils.isEmpty(getString(fansListKey2))) {
                        rooms.addAll(JsonResponseParser.parseRoomList(getString(fansListKey2),
                                pathPrefix2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tag = -1;
        }
        return tag;
    }

    @Override
    public void clear() {
        // After clear, rooms is null, so getRoomList returns null, and a later parse that reaches
        // addAll lands in the catch and returns -1.
        json = null;
        if (rooms != null)
            rooms.clear();
        rooms = null;
    }
}
