/*
 * Holds settings read from the config JSON: a splash image URL and its start and end values, an
 * audience URL prefix and suffix, a disconnect timeout in milliseconds, boolean flags and
 * comma-separated lists. The Context constructor parses the cached config.txt that
 * ConfigDownloader writes. If the file is missing it applies only the timeout default. parseJson
 * resets that default and then reads each key through small helpers that fall back to a given
 * value when the key is absent.
 */
package com.galmeto.kkplugin;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfig
{
    private static final String TAG = PluginConfig.class.getSimpleName();
    
    private String splashUrl;
    private long splashStart; // 启动图广告开始时间
    private long splashEnd;
    private long xmppDisconnectTime; // xmpp连接中断时间
    private boolean xiaomiPlayVideo = false;// 小米手机是否支持播放视频, 默认不支持
    
    public String getSplashUrl() {
        return splashUrl;
    }
    
    private String audiencePrefix="http://ures.stream-host.example/media";
    private String audienceSuffix="!128";

    public PluginConfig() {
    }

     public PluginConfig(Context context) {
         this();
        if (context.getCacheDir() == null || context.getCacheDir().getPath() == null) {
            // Returning here leaves every field at its initial value, including a timeout of 0.
            return;
        }
        String path = context.getCacheDir().getPath() + "/" + "config.txt";
        File file = new File(path);
        if (file.exists()) {
            String text = ConfigDownloader.readFileText(file);
            parseJson(context,text);
        }
        else {
            applyDefaults(context);
        }
    }
    private void applyDefaults(Context context){
        // 1000 * 60 * 5 = 300000 ms, five minutes.
        xmppDisconnectTime = 1000 * 60 * 5; //默认连接断开时间
    }
    public void parseJson(Context context,String json) {
        try {
            // Strips a leading byte order mark, U+FEFF, which JSONObject would otherwise reject.
            if (null != json && json.startsWith("\uFEFF")) {
                json = json.substring(1);
            }
            // Reset first so that parsing a file without the timeout key gives five minutes again,
            // not an earlier value.
            applyDefaults(context);
            // Invalid JSON throws here, is printed, and every field keeps the value it had before.
            JSONObject jobj = new JSONObject(json);
            splashUrl = optString(jobj, "kk_splash_url", null);
            splashStart = optLong(jobj, "kk_splash_start", 0L);
            splashEnd = optLong(jobj, "kk_splash_end", 0L);
            // The current values are the defaults, so a missing key keeps the built-in or previous
            // prefix and suffix.
            audiencePrefix = optString(jobj, "audiencePrefix", audiencePrefix);
            audienceSuffix = optString(jobj, "audienceSuffix", audienceSuffix);
            // A missing key keeps the 5-minute default from applyDefaults.
            xmppDisconnectTime = optLong(jobj, "kk_xmpp_disconnect_time", xmppDisconnectTime);
            xiaomiPlayVideo = optBoolean(jobj, "kk_xiaomi_play_video", false);
            // Defaults "1,4" and the two-host list apply when these keys are absent.
            supportedRoomSources = optString(jobj, "kk_supported_room_source","1,4");

            taobaoShortLinkHosts = optString(jobj, "kk_supported_taobao_short_link","b.mashort.cn,m.tb.cn");
            
            notLimitRoomSource = optBoolean(jobj, "kk_not_limit_room_source",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String taobaoShortLinkHosts;
    private String supportedRoomSources;
    private boolean notLimitRoomSource = false;

    /**
     * A value that is not a boolean is printed and the given default is returned.
     */
    private boolean optBoolean(JSONObject jobj,String key,boolean defaultValue) {
        if(jobj.has(key)){
            try {
                defaultValue = jobj.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Any value org.json can turn into text is returned as a string; a missing key yields the
     * default.
     */
    private String optString(JSONObject jobj,String key,String defaultValue) {
        String retString = null;
        if(jobj.has(key)){
            try {
                retString = jobj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retString != null?retString:defaultValue;
    }
    /**
     * A present but unconvertible value returns 0, not the default, so "abc" for the timeout gives
     * 0 ms.
     */
    private long optLong(JSONObject jobj,String key,long defaultValue) {
        if(jobj.has(key)){
            try {
                defaultValue = jobj.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
                defaultValue = 0;
            }
        }
        return defaultValue;
    }
    /**
     * Same rule as optLong: a bad value gives 0 and a missing key gives the default.
     */
    private int optInt(JSONObject jobj,String key,int defaultValue) {
        if(jobj.has(key)){
            try {
                defaultValue = jobj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                defaultValue = 0;
            }
        }
        return defaultValue;
    }
}
