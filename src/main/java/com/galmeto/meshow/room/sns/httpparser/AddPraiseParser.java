/*
 * Turns a JSON reply into a status code and a histId value. The integer in TagCode is returned,
 * with -1 for a missing TagCode, a non-numeric one, or JSON that fails to parse.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class AddPraiseParser extends BaseParser {
    private final String parserName = "AddPraiseParser";
    public int histId;

    @Override
    public int parse(String jsonStr) {
		LogUtils2.info(parserName, "jsonStr->" + jsonStr);

        int retCode;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                retCode = (tag != null ? Integer.parseInt(tag) : -1);
            } else {
                retCode = -1;
            }

            // optInt yields 0 when histId is absent, and the field is set regardless of the status
            // code.
            histId = json.optInt("histId");
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -1;
        }
        return retCode;
    }
}
