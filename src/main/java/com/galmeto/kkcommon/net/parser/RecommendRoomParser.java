/*
 * Builds on the parent room-list parse: after super.parse runs, it reads recommendRoomTotal and
 * recommendRoomList from the json field and appends the parsed rooms, using the inherited
 * pathPrefix.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

public class RecommendRoomParser extends RoomListParser2 {
    private final String recommendRoomListKey = "recommendRoomList";
    private ArrayList<RoomNode> recommendRooms = new ArrayList<>();

    private final String recommendRoomTotalKey = "recommendRoomTotal";
    private int recommendRoomTotal;

    public ArrayList<RoomNode> getRecommendRooms() {
        return recommendRooms;
    }

    @Override
    public int parse(String jsonStr) {
        // The recommendation fields are read whatever code the parent returns, and that code is
        // what this parse returns.
        int rslt = super.parse(jsonStr);

        recommendRoomTotal = getInt2(recommendRoomTotalKey);
        String recommendRoomJsonStr = getString(recommendRoomListKey);
        if (!TextUtils.isEmpty(recommendRoomJsonStr)) {
            // Rooms are appended without clearing, so repeated parses accumulate them.
            recommendRooms.addAll(JsonResponseParser.parseRoomList(recommendRoomJsonStr,
                    pathPrefix));
        }

        return rslt;
    }
}
