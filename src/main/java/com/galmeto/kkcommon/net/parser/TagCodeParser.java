/*
 * Reads only the TagCode field and returns it as an int. It returns -1 when that field is absent
 * or on any exception, such as malformed JSON or a non-numeric code. The parsed object is local,
 * so json is not set here.
 */
package com.galmeto.kkcommon.net.parser;

import org.json.JSONObject;

public class TagCodeParser extends BaseParser {

    @Override
    public int parse(String jsonString) {
        int tagCode = -1;
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.has("TagCode")) {
                String str = object.getString("TagCode");
                if (str != null) {
                    tagCode = Integer.parseInt(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagCode;
    }

    public void clear() {
        json = null;
    }
}
