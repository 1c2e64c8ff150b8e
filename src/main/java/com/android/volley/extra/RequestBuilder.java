/*
 * Builds the POST requests for each remote operation as static factories. Each one creates a
 * VolleyRequest tagged with one of the REQUESTID constants (or PERMISSION or LIVING) and adds
 * string parameters, always including a fresh timestamp; for uploads it also sets a binary payload
 * and its content type. The built request is returned unsent, and the listener given is the one
 * VolleyRequest later calls for both success and error. Where a payload is set, VolleyRequest
 * moves the parameters into the URL query; otherwise they are form-encoded in the body. api_2_17
 * builds a MultipartRequest with two image parts instead.
 */
package com.android.volley.extra;

import com.android.volley.Response;
import com.android.volley.extra.multipart.MultipartRequest;
import com.android.volley.extra.multipart.MultipartRequestParams;
import com.torrenex.sdk.util.Utils;

import java.io.InputStream;

public class RequestBuilder {
    public static final int SCENE_NONE = 0;
    public static final int SCENE_CURRENT_2_SFZ = 1;
    public static final int SCENE_CURRENT_2_GA = 2;
    public static final int SCENE_SFZ_2_GA = 3;

    public static final int PERMISSION = 1;
    public static final int LIVING = 2;
    /**
     * Ids join major and minor digits, so 2_1 is 21 and 2_10 is 210. The id becomes the request
     * tag and comes back through VolleyResponse.getRequestID, so listeners can only tell replies
     * apart while the values differ.
     */
    public static final int REQUESTID_2_1 = 21;
    public static final int REQUESTID_2_2 = 22;
    public static final int REQUESTID_2_3 = 23;
    public static final int REQUESTID_2_4 = 24;
    public static final int REQUESTID_2_5 = 25;

    public static final int REQUESTID_2_9 = 29;
    public static final int REQUESTID_2_10 = 210;
    public static final int REQUESTID_2_11 = 211;
    public static final int REQUESTID_2_12 = 212;
    public static final int REQUESTID_2_13 = 213;

    public static final int REQUESTID_2_17 = 217;
    public static final int REQUESTID_2_19 = 219;

    public static final int REQUESTID_3_1 = 31;

    /**
     * Values passed to setContentType. CONTENT_STREAM also decides whether api_2_9 and api_2_10
     * add the orient parameter.
     */
    public static final String CONTENT_JPG = "image/jpeg";
    public static final String CONTENT_PNG = "image/png";
    public static final String CONTENT_STREAM = "application/octet-stream";

    // Seconds since the epoch.
    private static String getTimestamp() {
        // Integer division drops the milliseconds, so 12345 ms gives "12". It is computed per
        // call, so each request carries the time it was built rather than when it is sent.
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    public static VolleyRequest permission(Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(PERMISSION, listener);
        // api_id is a fixed string. addParam skips empty keys or values, so both entries here are
        // always stored.
        request.addParam("timestamp", getTimestamp());
        request.addParam("api_id", "17");
        return request;
    }

    public static VolleyRequest living(Response.Listener<VolleyResponse> listener) {
        // Only the timestamp is sent, and with no payload it travels in the form body.
        VolleyRequest request = new VolleyRequest(LIVING, listener);
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_2_1(int groupid, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_1, listener);
        request.addParam("groupid", String.valueOf(groupid));
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_2_2(int personid, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_2, listener);
        request.addParam("personid", String.valueOf(personid));
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_2_3(int personid, int dir, byte[] data, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_3, listener);
        request.addParam("personid", String.valueOf(personid));
        request.addParam("dir", String.valueOf(dir));
        request.addParam("timestamp", getTimestamp());
        // Because a payload is set, getUrl puts personid, dir and timestamp into the URL query,
        // and the JPEG bytes alone form the body.
        request.setPayload(data);
        request.setContentType(CONTENT_JPG);
        return request;
    }

    public static VolleyRequest api_2_4(int personid, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_4, listener);
        request.addParam("personid", String.valueOf(personid));
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    /**
     * @param scene scene id, not sent when 0
     */
    public static VolleyRequest api_2_5(int personid, int scene, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_5, listener);
        request.addParam("personid", String.valueOf(personid));
        request.addParam("timestamp", getTimestamp());
        if (0 != scene) {
            request.addParam("scene_id", String.valueOf(scene));
        }
        return request;
    }

    /**
     * Sends "orient" unless the payload is a raw stream.
     */
    public static VolleyRequest api_2_9(String type, byte[] data, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_9, listener);
        request.addParam("timestamp", getTimestamp());
        // equals is called on the constant, so a null type counts as non-stream and orient is
        // added. setContentType(null) then leaves VolleyRequest on its default form content type.
        if (!CONTENT_STREAM.equals(type)) {
            request.addParam("orient", "3");
        }
        request.setContentType(type);
        request.setPayload(data);
        return request;
    }

    /**
     * @param scene scene id, not sent when 0
     */
    public static VolleyRequest api_2_10(int scene, String type, byte[] data, int targetid, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_10, listener);
        request.addParam("targetid", String.valueOf(targetid));
        request.addParam("timestamp", getTimestamp());
        if (0 != scene) {
            // scene_id is formatted through Utils.int2String here, whereas api_2_5 uses
            // String.valueOf.
            request.addParam("scene_id", Utils.int2String(scene));
        }
        if (!CONTENT_STREAM.equals(type)) {
            request.addParam("orient", "3");
        }
        request.setContentType(type);
        request.setPayload(data);
        return request;
    }

    public static VolleyRequest api_2_11(String groupname, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_11, listener);
        // addParam drops an empty or null groupname, so the request then carries only the
        // timestamp.
        request.addParam("name", groupname);
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_2_12(int groupid, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_12, listener);
        request.addParam("groupid", String.valueOf(groupid));
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_2_13(String contentType, byte[] data, int groupId, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_13, listener);
        request.addParam("groupid", String.valueOf(groupId));
        request.addParam("timestamp", getTimestamp());
        // contentType is passed through unchecked. With null, the payload is still sent but under
        // VolleyRequest's default body type.
        request.setContentType(contentType);
        request.setPayload(data);
        return request;
    }

    /**
     * Multipart request that uploads two JPEG images as "image_1" and "image_2".
     */
    public static VolleyRequest api_2_17(final int orient, final int scene,
                                         final InputStream image1, final InputStream image2, int grid, String callBack,
                                         final Response.Listener<VolleyResponse> listener,
                                         Response.ErrorListener errorListener) {
        // Builds a MultipartRequest rather than a plain VolleyRequest, with the same id-as-tag
        // scheme and listener. orient and grid are always added, and scene_id is added only for a
        // non-zero scene.
        MultipartRequest request = new MultipartRequest(REQUESTID_2_17, listener);
        request.addParam("orient", Utils.int2String(orient));
        if (0 != scene) {
            request.addParam("scene_id", Utils.int2String(scene));
        }
        request.addParam("grid", Utils.int2String(grid));
        request.addParam("call_back", callBack);
        request.addParam("timestamp", getTimestamp());
        // Each part's file name equals its field name, and both parts are labelled CONTENT_JPG.
        request.addFile("image_1", new MultipartRequestParams.FileWrapper(image1, "image_1", CONTENT_JPG));
        request.addFile("image_2", new MultipartRequestParams.FileWrapper(image2, "image_2", CONTENT_JPG));
        return request;
    }

    public static VolleyRequest api_2_19(int faceId, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_2_19, listener);
        request.addParam("faceid", String.valueOf(faceId));
        request.addParam("timestamp", getTimestamp());
        return request;
    }

    public static VolleyRequest api_3_1(int flag, byte[] data, Response.Listener<VolleyResponse> listener) {
        VolleyRequest request = new VolleyRequest(REQUESTID_3_1, listener);
        // flag and timestamp end up in the URL query because the JPEG payload fills the body.
        request.addParam("flag", Utils.int2String(flag));
        request.addParam("timestamp", getTimestamp());
        request.setContentType(CONTENT_JPG);
        request.setPayload(data);
        return request;
    }
}
