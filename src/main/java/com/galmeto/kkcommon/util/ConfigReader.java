/*
 * Process-wide reader for a properties file stored as a raw resource, plus a stream filter built
 * on it. The call order is init, then loadRawProperties, then getProperty or filterStreams. The
 * instance, its context and the loaded properties are shared by every caller. filterStreams resets
 * its match flags, reads a fixed series of keys whose callbacks receive this reader, and reports a
 * result only when the flags those callbacks set pass the and/or rule.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ConfigReader {
    Context context;
    Properties properties;
    static ConfigReader instance;
    String[] streamTypes;     // 进入直播间流类型设置项
    Boolean andMode;                // 匹配方式的筛选【和】or【或】
    Integer resultCode;             // 此次筛选结果
    Integer resultExtra;             // 此次筛选结果
    Boolean sourceMatched = false;  // 渠道地址是否在可观看地址内
    Boolean streamMatched;         // 我的流类型是否在可观看流类型内
    Boolean opened = false;         // 流控总开关

    /**
     * Every call replaces the stored context, so resource lookups use the context of the most
     * recent caller.
     */
    public static ConfigReader init(Context context) {
        if (instance == null) {
            synchronized (ConfigReader.class) {
                if (instance == null) {
                    instance = new ConfigReader();
                }
            }
        }
        instance.context = context;
        return instance;
    }

    public static ConfigReader getInstance() {
        if (instance == null) throw new NullPointerException("Must call init first");
        return instance;
    }

    public ConfigReader loadRawProperties(String name) {
        if (instance == null) throw new NullPointerException("Must call init first");
        properties = new Properties();
        try {
            // An unknown name yields id 0 and opening it throws; the catch leaves an empty
            // Properties, so later lookups return empty strings.
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            properties.load(context.getResources().openRawResource(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ConfigReader getProperty(String key, StringCallback callback) {
        if (instance == null) throw new NullPointerException("Must call load before");
        if (properties != null) {
            // A missing key gives the empty string, so the callback runs once per call whenever
            // properties are loaded.
            String value = properties.getProperty(key, "");

            try {
                // Properties.load reads bytes as ISO-8859-1, so re-encoding with that charset and
                // decoding as UTF-8 recovers the UTF-8 text of the file.
                value = new String(value.getBytes("ISO-8859-1"), "utf-8");
                callback.onValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public ConfigReader filterStreams(Long roomSource, int streamType, StreamCallback callback) {
        // The flags are reset on every call so that an earlier run cannot leave a match behind.
        sourceMatched = false;
        streamMatched = false;
        opened = false;
        getProperty("open", new AddressFlagListener(this));
        // Each getProperty runs its callback before it returns, so opened already reflects the
        // open key here; without loaded properties it stays false and nothing is reported.
        if (opened) {
            getProperty("andOror", new AndOperatorListener(this))
                    .getProperty("roomIdFilter", new LongListMatchListener(this, roomSource))
                    .getProperty("streamTypeFilter", new IntEqualsListener(this, streamType))
                    .getProperty("roomSource", new DistrictIdListener(this))
                    .getProperty("streamType", new CityIdListener(this));

            // And mode needs both flags, while or mode needs one. When the rule fails the callback
            // is skipped, so the caller gets no signal for a non-match.
            if (andMode) {
                if (sourceMatched && streamMatched) callback.onResult(resultCode, resultExtra);
            } else {
                if (sourceMatched || streamMatched) callback.onResult(resultCode, resultExtra);
            }
        }
        return this;
    }

    interface StringCallback {
        void onValue(String value);
    }

    public interface StreamCallback {
        void onResult(Integer streamType, Integer openOrClose);
    }
}
