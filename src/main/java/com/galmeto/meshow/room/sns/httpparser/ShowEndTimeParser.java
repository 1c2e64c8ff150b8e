/*
 * Reads endTime and showMoney from a JSON reply once TagCode is 0, returning that code. A nonzero
 * code returns before either field is touched.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class ShowEndTimeParser extends BaseParser {

    public long endTime;
    public long showMoney;

    @Override
    public int parse(String jsonstr) {
        int ret = -1;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                // Only JSONException is caught below, so a non-numeric TagCode lets the
                // NumberFormatException from parseInt reach the caller.
                ret = (tag != null ? Integer.parseInt(tag) : -1);
                if (ret != 0) {
                    return ret;
                }
            } else {
                // Without TagCode the result is -1, yet both fields are still read below.
                ret = -1;
            }

            endTime = getLong2("endTime");
            showMoney = getLong2("showMoney");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void release() {
        json = null;
    }
}
