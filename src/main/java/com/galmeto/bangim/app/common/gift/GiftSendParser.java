/*
 * Parses the reply to a send-gift request. It returns the TagCode, or -1 when the code is missing
 * or any error occurs, and on code 0 stores the showMoney value for getShowMoney.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 赠送礼物
 */
public class GiftSendParser extends BaseParser {
    private final String TAG = "IMGiftSendParser";

    private long showMoney;


    @Override
    public int parse(String jsonString) {
        LogUtils2.info(TAG, "jsonStr->" + jsonString);
        int tagCode = -1;
        try {
            this.json = new JSONObject(jsonString);
            if (!json.has("TagCode")) {
                return -1;
            }
            String tagCodeStr = json.getString("TagCode");
            tagCode = tagCodeStr != null ? Integer.parseInt(tagCodeStr) : -1;
            // showMoney stays 0 when the code is not 0 or the key is absent.
            if (tagCode == 0 && json.has("showMoney")) {
                showMoney = json.getLong("showMoney");
            }


        } catch (Exception e) {
            e.printStackTrace();
            tagCode = -1;
        }
        return tagCode;
    }


    public long getShowMoney() {
        return showMoney;
    }


}
