/*
 * Reads TagCode and mysType into a local JSONObject, so the inherited json field is not set by
 * parse. When mysType is present, the app-wide setting is switched on for the value 2 and off for
 * any other value, whatever the TagCode. parse returns the TagCode, or -1 when it is absent.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

public class MysTypeParser extends BaseParser {
    private final String mysTypeKey = "mysType";
    
    @Override
    public int parse(String jsonString) {
        int tag = -1;
        try {
            JSONObject mysTypeObject = new JSONObject(jsonString);
            if (mysTypeObject.has("TagCode")) {
                String tagCode = mysTypeObject.getString("TagCode");
                if (tagCode != null)
                    tag = Integer.parseInt(tagCode);
                else
                    tag = -1;
            }
            // This runs even when TagCode is non-zero, because it sits outside the TagCode branch.
            if (mysTypeObject.has(mysTypeKey)) {
                int mysType = mysTypeObject.getInt(mysTypeKey);
                AppSettings.getInstance().setMysType(mysType == 2);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public void reset() {
        json = null;
    }
}
