/*
 * Carries the outcome of a VolleyRequest to its listener: either a parsed JSON envelope or a
 * transport error. The request's id, sequence and background flag are copied at construction. The
 * envelope holds isSuccess, then retval on success or errorCode and message on failure, plus an
 * optional time. An unparseable body is marked empty with code 500 instead of throwing.
 */
package com.android.volley.extra;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyResponse {

    private String rawData;
    private boolean isEmpty;
    private boolean isError;
    private VolleyError errorObject;

    private boolean isSuccess;
    private int businessCode;
    private String businessMessage;
    private String businessTime;
    private Object businessData;

    private boolean isBackgroundRequest;
    private int requestSequence;
    private int requestID;

    protected VolleyResponse(String data, VolleyRequest requestInfo) {
        isBackgroundRequest = requestInfo.isBackgroundMode();
        requestSequence = requestInfo.getSequence();
        requestID = requestInfo.getID();
        parse(data);
    }

    /**
     * Error responses leave rawData null, isSuccess false and isEmpty false, so isError is the
     * flag to check first.
     */
    protected VolleyResponse(VolleyError error, VolleyRequest requestInfo) {
        isBackgroundRequest = requestInfo.isBackgroundMode();
        requestSequence = requestInfo.getSequence();
        requestID = requestInfo.getID();
        isError = true;
        errorObject = error;
    }

    private void parse(String data) {
        rawData = data;
        try {
            JSONObject wrapper = new JSONObject(data);
            // Any missing key or malformed text jumps to the catch. isSuccess is assigned last, so
            // it stays false on every failure path.
            boolean success = wrapper.getBoolean("isSuccess");
            if (success) {
                // retval may be any JSON type. {"isSuccess":true,"retval":[1,2]} makes
                // getBusinessArrayData return the array and getBusinessData return null, and
                // businessCode stays 0.
                businessData = wrapper.get("retval");
            } else {
                businessCode = wrapper.getInt("errorCode");
                businessMessage = wrapper.getString("message");
            }
            if (wrapper.has("time")) {
                businessTime = wrapper.optString("time");
            }
            isSuccess = success;
        } catch (JSONException e) {
            isEmpty = true;
            // Replaces any errorCode already read before a later key turned out to be missing.
            businessCode = 500;
            businessMessage = "internal error";
        }
    }

    public boolean isBackgroundRequest() {
        return isBackgroundRequest;
    }

    public int getRequestSequence() {
        return requestSequence;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getRawData() {
        return rawData;
    }

    //---------------------------------------------------------------------------------------------
    // State Access
    //---------------------------------------------------------------------------------------------

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public VolleyError getErrorObject() {
        return errorObject;
    }

    //---------------------------------------------------------------------------------------------
    // Data Access
    //---------------------------------------------------------------------------------------------

    public int getBusinessCode() {
        return businessCode;
    }

    public String getBusinessMessage() {
        return businessMessage;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public JSONObject getBusinessData() {
        // NOTE：如果由于数据类型而无法解析业务数据，不要让用户尝试解析
        if (businessData instanceof JSONObject) {
            return (JSONObject) businessData;
        }
        return null;
    }

    public JSONArray getBusinessArrayData() {
        // NOTE：如果由于数据类型而无法解析业务数据，不要让用户尝试解析
        if (businessData instanceof JSONArray) {
            return (JSONArray) businessData;
        }
        return null;
    }

}
