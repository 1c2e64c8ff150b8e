/*
 * Wraps a Volley POST request whose URL comes from the native nativeUrl method. The builders set
 * its parameters, raw payload and content type before it is queued. Volley calls getUrl, getBody
 * and getBodyContentType to send it: with a payload the parameters go into the URL query,
 * otherwise getParams supplies them for the form body. Responses and errors both reach the single
 * listener as a VolleyResponse, which copies the id, sequence and background flag from this
 * request.
 */
package com.android.volley.extra;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.torrenex.sdk.util.LogUtils;
import com.torrenex.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyRequest extends Request<VolleyResponse> {

    public static final int LEVEL_HIGH = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 3;

    private static final String TAG = "http";
    private final Response.Listener<VolleyResponse> listener;
    /**
     * Built URL, cached by the first getUrl or buildQuery call, so parameters added after that
     * never reach the URL.
     */
    private String strURL;
    private boolean backgroundMode;

    private Map<String, String> params;
    private byte[] payload;
    private String contentType;

    public VolleyRequest(int requestId, Response.Listener<VolleyResponse> listener) {
        this(requestId, listener, LEVEL_LOW);
    }

    public VolleyRequest(int requestId, Response.Listener<VolleyResponse> listener, int level) {
        // The URL argument is null because getUrl is overridden. The null error listener is
        // bypassed by the deliverError override below.
        super(Method.POST, null, null);
        this.listener = listener;
        setShouldCache(false);
        setTag(requestId);
        switch (level) {
            case LEVEL_HIGH:
                // DefaultRetryPolicy grows the timeout by the multiplier 1.0, so the single retry
                // doubles it (5000 ms, then 10000 ms). An unknown level keeps the policy set by
                // the base constructor.
                setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                break;
            case LEVEL_MEDIUM:
                setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
                break;
            case LEVEL_LOW:
                setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                break;
            default:
                break;
        }
    }

    @Override
    protected Response<VolleyResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header, which HttpHeaderParser
            // defaults to ISO-8859-1. Cache headers are parsed, but shouldCache false keeps them
            // out of the disk cache.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtils.info(TAG, "response <== seq=%d,id=%d,response=%s",
                    getSequence(), getID(), json);
            return Response.success(
                    new VolleyResponse(json, this),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(VolleyResponse response) {
        if (listener != null && !isCanceled()) {
            listener.onResponse(response);
        }
    }

    /**
     * Turns transport failures into a VolleyResponse flagged isError, so listeners test isError
     * instead of registering a separate error callback.
     */
    public void deliverError(VolleyError error) {
        if (listener != null && !isCanceled()) {
            VolleyResponse responseInfo = new VolleyResponse(error, this);
            listener.onResponse(responseInfo);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public String getUrl() {
        if (strURL != null) {
            return strURL;
        }
        strURL = nativeUrl();
        // With a payload the params cannot go into the body, so they are appended to the URL.
        if (params != null && payload != null) {
            strURL = Utils.urlBuildQuery(strURL, params, getParamsEncoding());
        }
        LogUtils.debug(TAG, "request  ==> seq=%d,id=%d,url=%s", getSequence(), getID(), strURL);
        return strURL;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return payload != null ? payload : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        return contentType != null ? contentType : super.getBodyContentType();
    }

    public int getID() {
        // Unboxes the Integer tag set in the constructor. It throws if setTag is later given
        // anything else.
        return (int) getTag();
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    public void addParam(String key, String val) {
        // Empty or null keys and values are skipped, so optional values never appear as blank
        // parameters.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put(key, val);
        }
    }

    public void addParam(Map<String, String> val) {
        if (val != null && !val.isEmpty()) {
            if (params == null) {
                // The caller's map is adopted as-is. Later addParam calls write into that map, and
                // changes the caller makes to it afterwards show up in the request.
                params = val;
            } else {
                params.putAll(val);
            }
        }
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Unlike getUrl, this appends the parameters whenever any exist. Without a payload they then
     * appear both in the URL and in the form body. Once strURL is cached it does nothing, and
     * getUrl returns the cached URL.
     */
    public void buildQuery() {
        if (strURL == null) {
            strURL = nativeUrl();
            if (params != null && !params.isEmpty()) {
                strURL = Utils.urlBuildQuery(strURL, params, getParamsEncoding());
            }
        }
    }

    private native String nativeUrl();
}
