/*
 * Parses the JSON response of the application info query. TagCode is read as a string and
 * converted to an integer. Four specific codes are rewritten to success (0), each with its own
 * negative status. A code of 0 fills the app id, the switch, the status and the check reason from
 * the body. Any other code passes through unchanged. The final code goes to setResultCode and is
 * also returned.
 */
package com.galmeto.kkplugin.apply.request.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

/**
 * 申请主播界面信息
 */
public class ApplyInfoParser extends BaseParser {
    private final String TAG = "GetApplyForActorInfoParser";
    private final String KEY_APPLY_APP_ID = "applyAppId";
    private final String KEY_STATUS = "status";
    private final String KEY_CHECK_REASON = "checkReason";
    private final String KEY_REAL_NAME_AUTH_SWITCH = "realNameAuthSwitch";
    /**
     * 申请状态，部分TagCode会被映射为负值状态
     */
    private int status;

    private int applyAppId;
    /**
     * Stays -2 unless a response with TagCode 0 overwrites it.
     */
    private int realNameAuthSwitch = -2;
    private String checkReason;


    @Override
    public int parse(String s) {
        // -1 is returned when TagCode is absent or empty, or when the JSON or the number fails to
        // parse. On an absent key or a parse failure, setResultCode is not called.
        int tagCode = -1;
        try {
            json = new JSONObject(s);
            if (json.has("TagCode")) {
                String tagString = json.getString("TagCode");
                if (!TextUtils.isEmpty(tagString)) {
                    tagCode = Integer.parseInt(tagString);
                }
                // For example, TagCode "2050601" makes parse return 0 and getStatus return -7. An
                // unlisted nonzero code such as 5 is returned as-is, and status keeps its previous
                // value, which starts at 0.
                if (tagCode == 2050101) {
                    tagCode = 0;
                    status = -3;
                } else if (tagCode == 2050601) {
                    tagCode = 0;
                    status = -7;
                } else if (tagCode == 30001033) {
                    tagCode = 0;
                    status = -5;
                } else if (tagCode == 2050301) {
                    tagCode = 0;
                    status = -100;
                } else if (tagCode == 0) {
                    tagCode = 0;
                    applyAppId = getInt2(KEY_APPLY_APP_ID);
                    realNameAuthSwitch = getInt2(KEY_REAL_NAME_AUTH_SWITCH);
                    // If the status key is missing, the status becomes -100, the same value used
                    // for code 2050301.
                    status = json.optInt(KEY_STATUS, -100);
                    checkReason = getString(KEY_CHECK_REASON);
                }
                // Reached for every TagCode that parses, including unmapped nonzero codes.
                setResultCode(tagCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }

    public int getStatus() {
        return status;
    }

    public int getRealNameAuthSwitch() {
        return realNameAuthSwitch;
    }

    public String getCheckReason() {
        return checkReason;
    }

}
