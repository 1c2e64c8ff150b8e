/*
 * Parses an upload-token response: TagCode becomes the result, and only when it is 0 are the
 * upToken and key strings kept for the getters. The catch does not reset the result, so an
 * exception after TagCode was read still returns that code, and one before it returns -1.
 */
package com.galmeto.kkcommon.net.parser;

import org.json.JSONObject;

public class UploadTokenParser extends BaseParser {

    private String upToken;
    private String key;

    @Override
    public int parse(String jsonString) {
        int tagCode = -1;
        try {
            json = new JSONObject(jsonString);
            if(json.has("TagCode")) {
                String tmpStr = json.getString("TagCode");
                if (tmpStr != null) {
                    tagCode = Integer.parseInt(tmpStr);
                }

                if (tagCode == 0) {
                    upToken = getString("upToken");
                    key = getString("key");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagCode;
    }

    public String getUpToken() {
        return upToken;
    }

    public String getKey() {
        return key;
    }
}
