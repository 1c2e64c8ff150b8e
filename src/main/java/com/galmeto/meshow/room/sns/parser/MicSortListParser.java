/*
 * Rebuilds memberList on each parse from the first array it finds, trying micList, then userList,
 * then list; the first non-null array wins even when it is empty.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦序列表（10010253）：列表里每项是一个用户（userId / nickname / portrait / sortIndex）。
 * 列表可能在 micList、userList 或 list 下。
 */
public class MicSortListParser extends MessageTagParser {

    private static final String[] LIST_KEYS = {"micList", "userList", "list"};

    private final ArrayList<RoomMember> memberList = new ArrayList<RoomMember>();

    public MicSortListParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        // Clearing first means a repeated parse replaces the list instead of appending, and a
        // message with no array leaves it empty.
        memberList.clear();
        if (json == null) {
            return;
        }
        JSONArray array = null;
        for (String key : LIST_KEYS) {
            array = json.optJSONArray(key);
            if (array != null) {
                break;
            }
        }
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (item == null) {
                continue;
            }
            RoomMember member = new RoomMember();
            member.setUserId(item.optLong("userId"));
            member.setNickname(item.optString("nickname"));
            member.setPortraitUrl(item.optString("portrait"));
            // The default is the array position, and skipped entries still count. For example, in
            // [A, null, B] where B has no sortIndex, B gets 2.
            member.sortIndex = item.optInt("sortIndex", i);
            memberList.add(member);
        }
    }

    public List<RoomMember> getMemberList() {
        // Returns the live list, which the next parse clears.
        return memberList;
    }
}
