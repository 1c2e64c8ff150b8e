/*
 * Reads a balance reply. A non-zero TagCode stores maxamount, while 0 stores showmoney,
 * overwritten by showMoney when that key also exists. Returns the code, or -1 when TagCode is
 * missing. Errors are only printed, so a code parsed before a failure is still returned.
 */
package com.galmeto.kkcommon.net.parser;

import org.json.JSONObject;

public class ShowMoneyParser extends BaseParser {
    public long showMoney;
    public int maxAmount;

    @Override
    public int parse(String jsonStr) {
        int ret = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null)
                    ret = Integer.parseInt(codeStr);
                if (ret != 0) {
                    maxAmount = getInt2("maxamount");
                } else {
                    showMoney = getLong2("showmoney");
                    // the camel-case key takes precedence when present
                    if (json.has("showMoney")) {
                        showMoney = getLong2("showMoney");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Drops only the parsed JSON; showMoney and maxAmount keep their values.
     */
    public void clear() {
        json = null;
    }
}
