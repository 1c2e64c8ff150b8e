/*
 * Reads a followed-ids reply and passes each id in its followedIds array to the shared
 * GamePreferences instance. It returns the TagCode value read by getInt2, or -1 when the text
 * fails the StringUtils2.isNullOrEmpty check.
 */
package com.galmeto.game.parser;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.StringUtils2;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowedIdsParser extends BaseParser {

    @Override
    public int parse(String jsonStr) {
        LogUtils2.verbose("GetUserFollowedIdsParser", jsonStr);
        int result = -1;
        if (!StringUtils2.isNullOrEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
                result = getInt2("TagCode");
                setResultCode(result);
                if (result == 0) {
                    // getJSONArray and getLong throw on a missing array or a non-numeric entry;
                    // ids before that point have already been passed on, and result stays 0.
                    JSONArray jsonArray = json.getJSONArray("followedIds");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        GamePreferences.getInstance().setFollowedId(jsonArray.getLong(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
