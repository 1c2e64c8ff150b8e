package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads signData and maxamount from a reply. A non-empty signData forces the result to 0 whatever
 * TagCode said. An unreadable TagCode on its own leaves -1, but signData and maxamount are still
 * read.
 */
public class SignDataParser extends BaseParser {
    public String signData;
    public int maxAmount;

    public SignDataParser() {
    }

    @Override
    public int parse(String jsonStr) {
        int ret = -1;
        try {
            json = new JSONObject(jsonStr);
            try {
                ret = Integer.parseInt(this.getString("TagCode"));
            } catch (Exception ne) {
                ne.printStackTrace();
            }

            signData = this.getString("signData");
            if (!TextUtils.isEmpty(signData)) {
                ret = 0;
            }
            maxAmount = this.getInt2("maxamount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void clear() {
        json = null;
    }
}
