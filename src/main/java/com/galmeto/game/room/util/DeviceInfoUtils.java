/*
 * Collects a fixed list of Android system properties into a JSON string, together with the
 * milliseconds spent reading them, and can append an encoded form of that string to a JSON object
 * and a text buffer. getDeviceInfo reads each property through reflection on
 * android.os.SystemProperties; putEncodedInfo calls it, encodes "key=" plus the result with
 * EncodeString, and writes it to both outputs.
 */
package com.galmeto.game.room.util;

import android.util.Log;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.engine.utils.EncodeString;

import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    private static final String TAG = DeviceInfoUtils.class.getSimpleName();
    /**
     * Static utility: constructing it always throws.
     */
    public DeviceInfoUtils() {
        throw new UnsupportedOperationException("don't do this!");
    }

    public static String getDeviceInfo() {

        JSONObject sysInfo = new JSONObject();
        String[] arrayKeys = new String[]{"ro.build.host", "ro.product.model", "ro.product.cpu.abi",
                "ro.product.cpu.abi2", "ro.product.manufacturer", "ro.sf.lcd_density",
                "ro.product.brand", "ro.product.name", "ro.product.device",
                "ro.build.version.release", "ro.build.version.incremental", "ro.build.id",
                "ro.build.type", "ro.build.tags"};
        // Start time for execConsume, the reading time in milliseconds.
        final Date start = new Date();
        try {
            for (String key : arrayKeys) {
                Class<?> classType;
                // SystemProperties is not public API, so it is reached by reflection; the class
                // and method lookup is repeated for every key.
                classType = Class.forName("android.os.SystemProperties");
                Method getMethod = classType.getMethod("get", new Class<?>[]{String.class});
                Object[] params = new Object[1];
                params[0] = new String(key);
                // get is static, so the object passed as the invoke receiver is ignored.
                sysInfo.put(key, (String) getMethod.invoke(classType, params));
            }
            sysInfo.put("execConsume", new Date().getTime() - start.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, sysInfo.toString());
        return sysInfo.toString();
    }
    /**
     * Returns content with "key:encoded" appended and stores the encoded value under key in json;
     * content is extended before put, so a JSONException from put still returns the extended
     * string.
     */
    public static String putEncodedInfo(JSONObject json, String content, String key) {
    	String encodedImei = "";
		try {
			encodedImei = EncodeString.EncodeUserNameAndPassword(key + "="+getDeviceInfo());
			IMLogger.log(TAG, encodedImei);
			content += key + ":"+encodedImei;
			json.put(key, encodedImei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
}
