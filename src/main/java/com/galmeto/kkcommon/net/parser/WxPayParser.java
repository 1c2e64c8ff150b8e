/*
 * Reads a payment reply. A non-zero TagCode stores maxamount, while 0 builds a PayReq from the
 * WeChat SDK, filled with the app id, partner id, prepay id, package, timestamp, signature and
 * nonce strings from the reply. Returns the code, -1 without TagCode, and 103 when the JSON can't
 * be read.
 */
package com.galmeto.kkcommon.net.parser;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付返回值
 */
public class WxPayParser extends BaseParser {
    /**
     * Null until the first successful parse, and replaced by a new object on each later one.
     */
    public PayReq payReq;
    public int maxAmount;

    private final String prepayIdKey = "prepayid";
    private final String packageKey = "package";
    private final String timestampKey = "timestamp";
    private final String signKey = "sign";
    private final String nonceStrKey = "noncestr";
    private final String appIdKey = "appid";
    private final String partnerIdKey = "partnerid";


    @Override
    public int parse(String data) {
        int ret = -1;
        try {
            json = new JSONObject(data);
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null)
                    ret = Integer.parseInt(codeStr);
                if (ret != 0) {
                    maxAmount = getInt2("maxamount");
                } else {
                    payReq = new PayReq();
                    payReq.appId = getString(appIdKey);
                    payReq.partnerId = getString(partnerIdKey);
                    payReq.prepayId = getString(prepayIdKey);
                    payReq.packageValue = getString(packageKey);
                    payReq.timeStamp = getString(timestampKey);
                    payReq.sign = getString(signKey);
                    payReq.nonceStr = getString(nonceStrKey);
                }
            }
        } catch (JSONException e) {
            // Only JSONException maps to 103; a non-numeric TagCode throws NumberFormatException,
            // which this catch does not handle, so it reaches the caller.
            ret = 103;
            e.printStackTrace();
        }
        return ret;
    }
}
