/*
 * Turns a JSON reply into a status code and a comment id. TagCode "0" yields 0. A missing TagCode,
 * malformed JSON or a non-numeric TagCode such as "ok" all yield -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class AddNewsCommentParser extends BaseParser {
    private final String parserName = "AddNewsCommentParser";
    public long commentId;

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

            // Read whatever the status is. optLong gives 0 when commentId is absent or not
            // numeric, so check the returned code before trusting this value.
            commentId = json.optLong("commentId");
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -1;
        }
        return retCode;
    }
}
