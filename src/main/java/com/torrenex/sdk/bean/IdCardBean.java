/*
 * Maps the business-data JSON object of a Volley response onto a flat set of identity-card string
 * fields, one field for each JSON key.
 */
package com.torrenex.sdk.bean;

import com.android.volley.extra.VolleyResponse;

import org.json.JSONObject;

public class IdCardBean {
    public String cardNO;
    public String name;
    public String gender;
    public String nation;
    public String birthday;
    public String address;
    public String organ;
    public String validityStart;
    public String validityEnd;

    /**
     * Returns null when the response is null, or when its business data is null or has no keys.
     * Otherwise every field is set, and optString gives an empty string rather than null for a
     * missing key.
     */
    public static IdCardBean read(VolleyResponse response) {
        IdCardBean result = null;
        if (response != null) {
            JSONObject json = response.getBusinessData();
            if (json != null && json.length() != 0) {
                result = new IdCardBean();
                result.cardNO = json.optString("card_no");
                result.name = json.optString("name");
                result.gender = json.optString("gender");
                result.nation = json.optString("nation");
                result.birthday = json.optString("birthday");
                result.address = json.optString("address");
                result.organ = json.optString("organ");
                result.validityStart = json.optString("validity_start");
                result.validityEnd = json.optString("validity_end");
            }
        }
        return result;
    }
}
