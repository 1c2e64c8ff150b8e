/*
 * Reads a login response. On TagCode 0 it keeps the token, counters and gtClientId on the parser
 * and lets LoginData parse the same string. It also writes the phone number, account, password
 * flags, area, medals and coupon count into the shared AppSettings singleton. TagCode is stored
 * before the rest is read, so a later failure still returns the parsed code, possibly 0, with only
 * some fields set.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.meshow.AppSettings;
import com.galmeto.statistics.StatLogger;

public class LoginParser extends BaseParser {

    public String token; //用户唯一的相应凭证
    public LoginData loginData;
    public int raCount;
    public int raGiftTotal;
    /**
     * Set to true only when the server's area replaces the stored one; parse never resets it to
     * false.
     */
    public boolean areaChanged;
    public String gtClientId;

    private final String keyToken = "token";
    private final String keyRICount = "RICount";
    private final String keyRIGiftTotal = "RIGiftTotal";
    private final String keyPhoneNum = "phoneNum";
    private final String keyNoPwd = "noPwd";
    private final String keyArea = "area";
    private final String keyDefPwd = "defPwd";
    private final String keyRoomMode = "roomMode";
    private final String keyUserMedal = "userMedal";
    private final String keyUserMedalList = "userMedalList";
    private final String keyCouponCount = "couponCount";
    private final String keyGtClientId = "gtClientId";



    /**
     * Calls LoginData.release before dropping the reference. token and json are cleared, but the
     * counters, gtClientId and areaChanged keep their values.
     */
    public void release() {
        token = null;

        if (loginData != null) {
            loginData.release();
        }
        loginData = null;

        json = null;
    }

    @Override
    public int parse(String jsonStr) {
        // the response carries the login token, so only its length is logged
        StatLogger.debug("LoginParser", "===051818 jsonStr length =" + (jsonStr == null ? 0 : jsonStr.length()));
        int TagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String sTagCode = json.getString("TagCode");
                TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

                if (TagCode == 0) {
                    token = getString(keyToken);
                    raCount = getInt2(keyRICount);
                    raGiftTotal = getInt2(keyRIGiftTotal);
                    gtClientId = getString(keyGtClientId);
                    // LoginData receives the whole response string and parses it on its own, apart
                    // from this parser's json.
                    loginData = new LoginData(true);
                    loginData.parse(jsonStr);
                    AppSettings.getInstance().setPhoneNum(getString(keyPhoneNum));
                    AppSettings.getInstance().setUserAccount(getString("username"));
                    // noPwd true means there is no password, so hasPassword is its negation; a
                    // defPwd of 1 means a password still has to be set.
                    AppSettings.getInstance().setHasPassword(!getBoolean(keyNoPwd));
                    AppSettings.getInstance().setNeedSetPassword(getInt2(keyDefPwd) == 1);

                    if (json.has(keyArea)) {
                        int areaId = getInt2(keyArea);
                        // The server area is applied only when no area has been selected and it
                        // differs from the stored id. Example: stored 2, nothing selected, server
                        // 5 stores 5 and sets areaChanged.
                        if (!AppSettings.getInstance().isAreaSelected() && areaId != AppSettings.getInstance().getAreaId()) {
                            AppSettings.getInstance().setAreaId(areaId);
                            areaChanged = true;
                        }
                    }

                    if (json.has(keyUserMedal)) {
                        String userMedals = json.getString(keyUserMedal);
                        if (null != userMedals) {
                            // Medals are handed over as raw JSON text for JsonResponseParser to
                            // process.
                            JsonResponseParser.parseMedals(userMedals);
                        }
                    }

                    AppSettings.getInstance().setCouponCount(getInt2(keyCouponCount));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TagCode;
    }
}
