/*
 * Parses an activity list response. It reads the TagCode status and, on success, copies the fields
 * of the first activity entry into this parser, where the getters read them after parse returns.
 * The return value is the status code; it is -2 when the status is 0 but the list is empty or
 * absent, and -1 when TagCode is missing or any step throws.
 */
package com.galmeto.game.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListParser extends BaseParser {

    JSONArray activityArray;
    int activityId;
    String activityTitle;
    String imgUrl;
    String activityUrl;
    String topUrl;
    String topMobileUrl;
    String sharedText;
    String sharedImgUrl;
    String logo;

    /**
     * JSON keys are matched case-sensitively, so the upper-case URL in several of these names
     * matters.
     */
    private final String activityListKey = "activityList";
    private final String activityIdKey = "activityId";
    private final String activityTitleKey = "activityTitle";
    private final String imgUrlKey = "imgURL";
    private final String activityUrlKey = "activityURL";
    private final String topUrlKey = "topURL";
    private final String topMobileUrlKey = "topMobileURL";
    private final String sharedTextKey = "sharedText";
    private final String sharedImgUrlKey = "sharedImgURL";
    private final String logoKey = "logo";


    @Override
    public int parse(String jsonStr) {
        int result = -1;
        String tempStr;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                tempStr = json.getString("TagCode");

                if (tempStr != null) {
                    // TagCode comes as a string and is parsed to an int; a non-numeric value
                    // throws NumberFormatException, which the catch turns into -1. A code such as
                    // 5 is returned as is, with no fields read.
                    result = Integer.parseInt(tempStr);
                }
                if (0 == result) {
                    tempStr = json.optString(activityListKey);

                    // On a fresh instance, a missing or empty activityList leaves activityArray
                    // null, which leads to the -2 branch.
                    if (!TextUtils.isEmpty(tempStr))
                        activityArray = new JSONArray(tempStr);

                    if (activityArray != null && activityArray.length() > 0) {
                        // Only the first entry is read; if it is not a JSON object, the cast
                        // throws and parse returns -1.
                        JSONObject jsonObject = (JSONObject) activityArray.get(0);
                        // Each field is assigned only when its key is present, so a missing key
                        // leaves the field's earlier value: null on a fresh instance, or 0 for
                        // activityId.
                        if (jsonObject.has(activityIdKey)) {
                            activityId = jsonObject.optInt(activityIdKey, 0);
                        }
                        if (jsonObject.has(activityTitleKey)) {
                            activityTitle = jsonObject.optString(activityTitleKey, "");
                        }
                        if (jsonObject.has(imgUrlKey)) {
                            imgUrl = jsonObject.optString(imgUrlKey, "");
                        }
                        if (jsonObject.has(activityUrlKey)) {
                            activityUrl = jsonObject.optString(activityUrlKey, "");
                        }
                        if (jsonObject.has(topUrlKey)) {
                            topUrl = jsonObject.optString(topUrlKey, "");
                        }
                        if (jsonObject.has(topMobileUrlKey)) {
                            topMobileUrl = jsonObject.optString(topMobileUrlKey, "");
                        }
                        if (jsonObject.has(sharedTextKey)) {
                            sharedText = jsonObject.optString(sharedTextKey, "");
                        }
                        if (jsonObject.has(sharedImgUrlKey)) {
                            sharedImgUrl = jsonObject.optString(sharedImgUrlKey, "");
                        }
                        if (jsonObject.has(logoKey)) {
                            logo = jsonObject.optString(logoKey, "");
                        }
                    } else {
                        result = -2; //  请求成功，但活动不存在
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a JSON syntax error or a bad cast, resets the result to -1
            // even if TagCode had already been read as 0.
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getSharedText() {
        return sharedText;
    }

    public String getSharedImgUrl() {
        return sharedImgUrl;
    }

    public String getLogo() {
        return logo;
    }
}
