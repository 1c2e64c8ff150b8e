/*
 * Reverse-geocodes a latitude and longitude to a city through the map service's web API.
 * requestAddress starts a thread that fetches the JSON answer with get, turns it into an
 * AddressInfo with parse, and posts both to the main thread. Failures never reach the callback:
 * get and parse both report them as null, and the thread then only logs. Each call makes its own
 * thread and Handler, so calls share no state.
 */
package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns a location fix into an address (city) with the map service's reverse geocoding web API
 * (Baidu Geocoding API v2). The request runs on a thread of its own; the callbacks are called on
 * the main thread, and only when the service answered with an address.
 */
public class BaiduGeocoder {

    /** The reverse geocoding of a fix: location is "latitude,longitude"; the answer is JSON. */
    static final String GEOCODER_URL = "http://api.map.baidu.com/geocoder/v2/?ak=%s&location=%s,%s&output=json&pois=0";

    /**
     * Key sent as the ak parameter of each request.
     */
    static final String AK = "YOUR_BAIDU_MAP_AK";

    /** Receives the raw answer (onValue) and the parsed address (onAddress). */
    public interface GeocodeCallback {
        void onValue(String value);

        void onAddress(AddressInfo address);
    }

    /** An address; its text form is the city name. */
    public static class AddressInfo {
        public String city;

        @Override
        public String toString() {
            return city;
        }
    }

    public void requestAddress(final double latitude, final double longitude, final GeocodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locale.US keeps a decimal point in the coordinates whatever the device language.
                // A failed request makes value null, and parse then returns null as well.
                final String value = get(String.format(java.util.Locale.US, GEOCODER_URL, AK, latitude, longitude));
                final AddressInfo address = parse(value);
                // A missing address or a missing callback ends here with a log line, so the
                // callback hears nothing on failure.
                if (address == null || callback == null) {
                    LogUtils2.info("BaiduGeocoder", "no address for " + latitude + "," + longitude + ": " + value);
                    return;
                }
                // The raw answer is delivered before the parsed address, both in one main-thread
                // task.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(value);
                        callback.onAddress(address);
                    }
                });
            }
        }, "geocoder").start();
    }

    /** The city of an answer ({"status":0,"result":{"addressComponent":{"city":...}}}), or null. */
    static AddressInfo parse(String value) {
        try {
            JSONObject json = new JSONObject(value);
            // A missing status counts as -1; the answer is read further only when the status is 0.
            if (json.optInt("status", -1) != 0) {
                return null;
            }
            AddressInfo address = new AddressInfo();
            address.city = json.getJSONObject("result").getJSONObject("addressComponent").optString("city", null);
            // A missing or empty city, a missing result object or any parse error gives null, so a
            // returned address always has a city.
            return android.text.TextUtils.isEmpty(address.city) ? null : address;
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get ten seconds. An error status makes getInputStream throw,
            // which returns null, and disconnect runs in every case.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils2.error("BaiduGeocoder", "geocoder request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
