/*
 * Reads a medal response into userId plus two lists, worn and unworn medals. Each list's JSON text
 * goes to JsonResponseParser.parseMedalList. Returns the parsed TagCode, or -1 when TagCode is
 * absent or not numeric.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.UserMedal;

import java.util.ArrayList;

import org.json.JSONObject;

public class MedalParser extends BaseParser {
    public long userId;
    private final String userIdKey = "userId";
    private final String wearMedalListKey = "wearMedalList";
    private final String noWearMedalListKey = "noWearMedalList";

    /**
     * Each list stays null, or keeps a previous call's value, when its key is missing from the
     * response.
     */
    public ArrayList<UserMedal> wearMedals;
    public ArrayList<UserMedal> noWearMedals;

    public MedalParser() {
        userId = 0;
    }

    @Override
    public int parse(String jsonString) {
        int code = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String c = json.getString("TagCode");
                code = (c != null) ? Integer.parseInt(c) : -1;

                if (code != 0)
                    return code;

                if (json.has(userIdKey))
                    userId = json.getLong(userIdKey);

                if (json.has(wearMedalListKey)) {
                    String medalStr = json.getString(wearMedalListKey);
                    if (medalStr != null)
                        wearMedals = JsonResponseParser.parseMedalList(medalStr);
                }

                if (json.has(noWearMedalListKey)) {
                    String medalStr = json.getString(noWearMedalListKey);
                    if (medalStr != null)
                        noWearMedals = JsonResponseParser.parseMedalList(medalStr);
                }
            }
        } catch (Exception e) {
            // An exception after TagCode has parsed leaves code at that value, so a 0 can come
            // back with only some fields filled.
            e.printStackTrace();
        }

        return code;
    }
}
