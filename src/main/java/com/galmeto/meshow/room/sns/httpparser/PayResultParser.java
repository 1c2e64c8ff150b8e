/*
 * Keeps the whole payment response in resultJson. On TagCode 0 it strips six listed keys and
 * leaves the rest for callers. Otherwise it reads maxamount into maxAmount, 0 when missing.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果解析类
 *
 */
public class PayResultParser extends BaseParser {


    public JSONObject resultJson;

    public int maxAmount;

    public PayResultParser() {
    }

    @Override
    public int parse(String jsonString) {
        int code = -1;
        try {
            // Assigned before TagCode is checked, so a response without TagCode is still kept
            // while code stays -1.
            resultJson = new JSONObject(jsonString);

            if (resultJson.has("TagCode")) {
                String c = resultJson.getString("TagCode");
                code = (c != null) ? Integer.parseInt(c) : -1;

                if (code == 0) {
                    resultJson.remove("TagCode");
                    resultJson.remove("orderId");
                    resultJson.remove("callback");
                    resultJson.remove("TransCode");
                    resultJson.remove("RetMsg");
                    resultJson.remove("RetCode");
                } else {
                    maxAmount = resultJson.optInt("maxamount");
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so a non-numeric TagCode raises
            // NumberFormatException out of parse.
            code = 103;
            e.printStackTrace();
        }

        return code;
    }
}
