/*
 * Reads TagCode and a mysType value, then stores in GamePreferences whether mysType equals 2. It
 * returns the code, or -1 when the code is missing or unreadable.
 */
package com.galmeto.game.room.parser;

import org.json.JSONObject;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class MysTypeParser extends BaseParser {

    private final String mysTypeKey = "mysType";

    @Override
    public int parse(String jsonStr) {
        int resultCode = -1;
        try {
            JSONObject result = new JSONObject(jsonStr);

            if (result.has("TagCode")) {
                String tagCodeStr = result.getString("TagCode");
                resultCode = tagCodeStr != null ? Integer.parseInt(tagCodeStr) : -1;
            }
            // The preference is written whenever mysType is present, even for a non-zero or
            // missing TagCode. Any value other than 2 stores false.
            if (result.has(mysTypeKey)) {
                int mysType = result.getInt(mysTypeKey);
                GamePreferences.getInstance().setMysType(2==mysType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public void release() {
        json = null;
    }

}
