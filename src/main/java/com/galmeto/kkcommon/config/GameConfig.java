/*
 * Holds the share texts and splash URL from the game config, with string resources as fallbacks.
 * The context constructor reads the cached game_config.txt written by ConfigDownloader, or loads
 * the resources when that file is absent. parseConfig applies the downloaded JSON over the
 * defaults, and the alias getters expose the same six texts under the names the share builder
 * uses.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

import com.galmeto.kkcommon.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
    private static final String TAG = GameConfig.class.getSimpleName();

    private String shareBangContent;
    private String shareBangHostContent;
    private String shareBangOtherContent;
    private String shareBangTitle;
    private String shareBangHostTitle;
    private String shareBangOtherHostContent;
    /**
     * Null unless a parsed config holds kk_splash_url; ConfigDownloader uses it to fetch the
     * splash picture.
     */
    public String getSplashUrl() {
        return splashUrl;
    }

    private String splashUrl;
    private long splashStart, splashEnd;

    private Context context;

    /**
     * Leaves every field null; ConfigDownloader fills it through parseConfig.
     */
    public GameConfig() {

    }

    /**
     * If the cache directory is unavailable it returns with every text null, not the defaults.
     */
    public GameConfig(Context context) {
        this.context = context;

        if ( context.getCacheDir() == null || context.getCacheDir().getPath() == null) {
            return;
        }
        String fileName = context.getCacheDir().getPath() + "/game_config.txt";
        File file = new File(fileName);
        if (file.exists()) {
            String configData = ConfigDownloader.readFileContent(file);
            parseConfig(context, configData);
        } else {
            loadDefaults(context);
        }
    }

    public String getShareBangContent() {
        return shareBangContent;
    }

    public String getShareBangHostContent() {
        return shareBangHostContent;
    }

    public String getShareBangOtherContent() {
        return shareBangOtherContent;
    }

    public String getShareBangOtherHostContent() {
        return shareBangOtherHostContent;
    }

    public String getShareBangTitle() {
        return shareBangTitle;
    }

    public String getShareBangHostTitle() {
        return shareBangHostTitle;
    }

    // The share texts under the names the share builder (ShareInfo) reads them.

    /** Format of the link text for another user's room (takes the room name). */
    public String getShareLinkFormat() {
        return shareBangOtherContent;
    }

    /** Link text for one's own room. */
    public String getSelfShareLinkText() {
        return shareBangHostContent;
    }

    /**
     * Backed by share_bang_content.
     */
    public String getDefaultWeiboText() {
        return shareBangContent;
    }

    /**
     * Backed by share_bang_other_host_content, while getSelfShareLinkText uses
     * share_bang_host_content.
     */
    public String getSelfDefaultWeiboText() {
        return shareBangOtherHostContent;
    }

    /** Format of the moments (timeline) text for another user's room (takes the room name). */
    public String getShareMomentsFormat() {
        return shareBangTitle;
    }

    /**
     * Backed by share_bang_host_title.
     */
    public String getSelfShareMomentsText() {
        return shareBangHostTitle;
    }

    private void loadDefaults(Context context) {
        shareBangContent = context.getString(R.string.kk_share_bang_content);
        shareBangHostContent = context.getString(R.string.kk_share_bang_host_content);
        shareBangTitle = context.getString(R.string.kk_share_bang_title);
        shareBangHostTitle = context.getString(R.string.kk_share_bang_host_title);
        shareBangOtherContent = context.getString(R.string.kk_share_bang_other_content);
        shareBangOtherHostContent = context.getString(R.string.kk_share_bang_other_host_content);
    }

    /**
     * Defaults load before the JSON is built, so an empty or invalid config (such as "" from a
     * failed file read) still leaves the resource texts in place. The splash fields then keep
     * their previous values.
     */
    public void parseConfig(Context context,String config){
        try {
            // A file saved with a UTF-8 byte order mark still carries it as U+FEFF after reading,
            // so it is removed here before parsing.
            if (config != null && config.startsWith("\uFEFF")) {
                config = config.substring(1);
            }
            loadDefaults(context);
            JSONObject jsContent = new JSONObject(config);

            splashUrl = getStringOrDefault(jsContent, "kk_splash_url", null);
            splashStart = getLongOrDefault(jsContent, "kk_splash_start", 0);
            splashEnd = getLongOrDefault(jsContent, "kk_splash_end", 0);

            // Each key overrides its default only when present; absent keys keep the resource
            // text.
            shareBangContent = getStringOrDefault(jsContent, "share_bang_content", shareBangContent);
            shareBangHostContent = getStringOrDefault(jsContent, "share_bang_host_content", shareBangHostContent);
            this.shareBangTitle = getStringOrDefault(jsContent, "share_bang_title", shareBangTitle);
            shareBangHostTitle = getStringOrDefault(jsContent, "share_bang_host_title", shareBangHostTitle);
            shareBangOtherContent = getStringOrDefault(jsContent, "share_bang_other_content", shareBangOtherContent);
            shareBangOtherHostContent = getStringOrDefault(jsContent, "share_bang_other_host_content", shareBangOtherHostContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when the key is absent or getString throws.
     */
    private String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        String value = null;
        if(jsonObject.has(key)){
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value != null ? value : defaultValue;
    }

    /**
     * A present key that getLong cannot read gives 0, not defaultValue: "kk_splash_start":"abc"
     * yields 0.
     */
    private long getLongOrDefault(JSONObject jsonObject, String key, long defaultValue) {
        long value = defaultValue;
        if(jsonObject.has(key)){
            try {
                value = jsonObject.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
                value = 0;
            }
        }
        return value;
    }
}
