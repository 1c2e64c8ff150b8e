/*
 * Parses the response to sending a red packet: TagCode becomes the result, and only on 0 is money
 * read as a long for getMoney. A missing or empty TagCode, or a JSONException, returns -1, and
 * money keeps its previous value, 0 on a fresh parser.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketParser extends BaseParser {

    private final String tag = "SendRedPacketParser";
    private final String moneyKey = "money";

    private long money;

    public long getMoney() {
        return money;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(tag, "jsonStr->" + jsonStr);
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = getString("TagCode");
                if (!TextUtils.isEmpty(tmpStr)) {
                    tagCode = Integer.parseInt(tmpStr);
                }

                if (tagCode == 0) {
                    money = getLong2(moneyKey);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tagCode = -1;
        }

        return tagCode;
    }

}
