/*
 * Reads status and money from a reply whose TagCode is 0 and returns that code, or -1 when TagCode
 * is absent.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusMoneyParser extends BaseParser {
    private String statusKey = "status";
    private String moneyKey = "money";

    /**
     * Both fields keep their previous values when TagCode is not 0.
     */
    public int status;
    public long money;

    public void release() {
        json = null;
    }

    @Override
    public int parse(String jsonStr) {
        int recode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String result = json.getString("TagCode");
                if (result != null) {
                    // Only JSONException is caught, so a non-numeric TagCode raises
                    // NumberFormatException out of parse to the caller.
                    recode = Integer.parseInt(result);
                }
                if (recode == 0) {
                    status = getInt2(statusKey);
                    money = getLong2(moneyKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recode;
    }
}
