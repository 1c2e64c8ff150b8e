/*
 * Parses a wallet order response by reading TagCode as an integer result, keeping the orderId and
 * callback strings for the getters only when that result is 0. A missing TagCode returns -1.
 */
package com.galmeto.kkcommon.net.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class QWalletOrderParser extends BaseParser {

    private String orderId;
    private String callback;
    final String appId = "YOUR_QWALLET_APP_ID";
    final String partnerId = "YOUR_QWALLET_CALLBACK_SCHEME";

    @Override
    public int parse(String jsonString) {
        int tagCode = -1;
        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {
                String tmpStr = json.getString("TagCode");
                if (tmpStr != null) {
                    // A non-numeric TagCode throws NumberFormatException, which is not a
                    // JSONException, so it passes out of parse to the caller.
                    tagCode = Integer.parseInt(tmpStr);
                }

                if (tagCode == 0) {
                    orderId = getString("orderId");
                    callback = getString("callback");
                }
            }
        } catch (JSONException e) {
            // Set even when TagCode was already read, so any JSON error reports 103 instead of the
            // parsed code.
            tagCode = 103;
            e.printStackTrace();
        }
        return tagCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCallback() {
        return callback;
    }
}
