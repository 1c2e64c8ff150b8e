/*
 * Parses a gift-send reply for its TagCode status and, when that status is 0, for the coin balance
 * and last time, which callers read through the getters after parse.
 */
package com.galmeto.game.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class GiftSendTipsParser extends BaseParser {
    private final String tagName = "IMGiftSendTipsParser";
    private long coinBalance;
    private long lastTime;

    public GiftSendTipsParser() {
    }

    public long getCoinBalance() {
        return coinBalance;
    }

    public long getLastTime() {
        return lastTime;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(tagName, "jsonStr->" + jsonStr);
        // Stays -1 when TagCode is absent or the text is not valid JSON; a non-numeric TagCode
        // throws in parseInt and also leaves -1.
        int result = -1;
        String tagCode;

        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                tagCode = json.getString("TagCode");

                if (tagCode != null) {
                    result = Integer.parseInt(tagCode);
                }
                if (result == 0) {
                    // A missing bcoin or lastTime gives 0; on any non-zero status, both keep their
                    // earlier values.
                    coinBalance = json.optLong("bcoin");
                    lastTime = json.optLong("lastTime");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
