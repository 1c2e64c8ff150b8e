/*
 * Reads TagCode into the return value and msgTotalCount into totalCount. The count is read even
 * when TagCode is absent or nonzero. Any exception leaves the result at -1 or at the TagCode
 * already parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

/**
 * 消息个数解析类
 */
public class MsgCountParser extends BaseParser {

    public int totalCount;

    @Override
    public int parse(String jsonStr) {
        int result = -1;

        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                result = (code != null) ? Integer.parseInt(code) : -1;
            } else
                result = -1;

            totalCount = getInt2("msgTotalCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    public void reset() {
        json = null;
    }
}
