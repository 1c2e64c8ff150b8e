/*
 * Holds the app-wide switches, times and texts from the meshow config JSON. The context
 * constructor reads the cached meshow_config.txt through ConfigLoader, or applies setDefaults when
 * that file is absent. parseConfig applies the defaults, then overrides each value with its JSON
 * key through four typed helpers. It also raises the stored kk_four_year_version in UserSettings
 * and writes the global AppSettings.isDebugLog flag. setConfigData links the payment config to
 * both getCallback and findActiveSource.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshowConfig {
    private boolean supportShow;//是否支持显示
    private boolean showImGift;//是否支持显示
    /**
     * Set to -1 both by setDefaults and when kk_year_ceremony is absent.
     */
    private int yearCeremony;//年度盛典
    private int addComment;//评论弹框
    /**
     * Set to 7 by setDefaults, and to 7 again when kk_days_show_bind is absent.
     */
    private int daysShowBind;//bind开关 天数

    /**
     * Set to 0 when its key is absent; the raw JSON long is kept with no unit conversion.
     */
    private long fourYearBeginTime;//四周年时间--》
    private long fourYearEndTime;//四周年时间--》

    private String fourYearUrl;//四周年跳转Url
    private String fourYearTitle;//四周年title
    private String fourYearImgUrl;//四周年图片

    public boolean isSupportShow() {
        return supportShow;
    }

    public void setSupportShow(boolean supportShow) {
        this.supportShow = supportShow;
    }

    /**
     * Set from kk_tencent_force_update_app and returned by both isForceUpdateApp and isAvailable.
     */
    private boolean forceUpdateApp;
    /**
     * The payment config returned by getCallback; it is set by setCallback or setConfigData.
     */
    private ConfigData callback;
    private String defaultShareText;
    private String splashUrl;
    private long splashStart, splashEnd;
    /**
     * A text value; setDefaults gives "1", and parseConfig keeps that when game_switch is absent.
     */
    private String gameSwitch;//1-开启游戏功能  0-禁用游戏相关功能

    public long getXmppDisconnectTime() {
        return xmppDisconnectTime;
    }

    private long xmppDisconnectTime;
    /**
     * Set to 1 when kk_store_version is absent, and to 0 when the key is present but is not an
     * int.
     */
    private int storeVersion;//商店版本
    private String storeIntroduce;//商店公告
    private boolean newShowChargeReturn;
    private boolean showFirstCharge;//是否显示首充
    private boolean showChannelFirst;

    /**
     * These share texts come only from string resources in setDefaults; parseConfig has no keys
     * for them.
     */
    private String shareWeiboMeshow;
    private String shareWeiboGame;
    private String shareWeiboBang;
    private String shareQqWechatMeshow;
    private String shareZoneCircleMeshow;
    private String shareRoomTitle;

    /**
     * Also resource-only, refreshed on each parse through setDefaults.
     */
    private String userInMsgPayment;



    /**
     * Constant true, independent of kk_is_show_im_gift, which isShowImGift reports.
     */
    public boolean isShowImGiftDefault() {
        return true;
    }

    public MeshowConfig() {

    }

    public boolean isForceUpdateApp() {
        return forceUpdateApp;
    }

    /**
     * Without a usable cache directory it returns before setDefaults, leaving fields at their
     * initial values, such as null texts and false flags.
     */
    public MeshowConfig(Context context) {

        if ( context.getCacheDir() == null || context.getCacheDir().getPath() == null) {
            return;
        }
        String fileName = context.getCacheDir().getPath() + "/meshow_config.txt";
        File file = new File(fileName);
        if (file.exists()) {
            String configData = ConfigLoader.readFileContent(file);
            parseConfig(context, configData);
        } else {
            setDefaults(context);
        }
    }

    public boolean isNewShowChargeReturn() {
        return newShowChargeReturn;
    }

    public boolean isShowFirstCharge() {
        return showFirstCharge;
    }

    public ConfigData getCallback() {
        return callback;
    }

    public void setCallback(ConfigData callback) {
        this.callback = callback;
    }

    public String getDefaultShareText() {
        return defaultShareText;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public long getSplashStart() {
        return splashStart;
    }

    public long getSplashEnd() {
        return splashEnd;
    }

    public boolean isShowChannelFirst() {
        return showChannelFirst;
    }

    public String getUserInMsgPayment() {
        return userInMsgPayment;
    }

    public int getYearCeremony() {
        return yearCeremony;
    }

    /**
     * Resets only some of the fields: the splash, store, support-show, IM-gift and comment values
     * are not touched here, and parseConfig sets those itself.
     */
    private void setDefaults(Context context) {

        gameSwitch = "1";//默认值为开启

        this.xmppDisconnectTime = 5 * 60 * 1000l;//默认5分钟

        newShowChargeReturn = false;
        showFirstCharge = false;
        userInMsgPayment = context.getString(R.string.kk_room_user_in_msg_payment);

        //分享的
        shareWeiboMeshow = context.getString(R.string.kk_share_room_weibo_meshow);
        shareWeiboGame = context.getString(R.string.kk_share_room_weibo_game);
        shareWeiboBang = context.getString(R.string.kk_share_room_weibo_bang);
        shareQqWechatMeshow = context.getString(R.string.kk_share_room_qq_wechat_meshow);
        shareZoneCircleMeshow = context.getString(R.string.kk_share_room_zone_circle_meshow);
        shareRoomTitle = context.getString(R.string.kk_share_room_title);

        showChannelFirst = false;
        //设置强制升级
        forceUpdateApp = false;
        //设置年度盛典无
        yearCeremony = -1;
        daysShowBind = 7;
        fourYearBeginTime = 0;
        fourYearEndTime = 0;

        fourYearUrl = null;
        fourYearTitle = null;
        fourYearImgUrl = null;

    }

    public int getDaysShowBind() {
        return daysShowBind;
    }

    public long getFourYearBeginTime() {
        return fourYearBeginTime;
    }

    public long getFourYearEndTime() {
        return fourYearEndTime;
    }

    public String getFourYearUrl() {
        return fourYearUrl;
    }

    public String getFourYearTitle() {
        return fourYearTitle;
    }

    public String getFourYearImgUrl() {
        return fourYearImgUrl;
    }

    /**
     * Defaults are applied first, so a config that fails to parse as JSON (such as an empty string
     * from a failed read) leaves the default texts and switches. Once the JSON object is built,
     * each helper catches its own errors, so every assignment below runs.
     */
    public void parseConfig(Context context, String config) {
        try {
            if (config != null && config.startsWith("\uFEFF")) {
                config = config.substring(1);
            }

            setDefaults(context);

            JSONObject jsContent = new JSONObject(config);

            splashUrl = getStringOrDefault(jsContent, "kk_splash_url", null);
            splashStart = getLongOrDefault(jsContent, "kk_splash_start", 0);
            splashEnd = getLongOrDefault(jsContent, "kk_splash_end", 0);

            gameSwitch = getStringOrDefault(jsContent, "game_switch", gameSwitch);
            // When the key is absent this keeps the 300000 ms from setDefaults.
            this.xmppDisconnectTime = getLongOrDefault(jsContent, "kk_xmpp_disconnect_time", xmppDisconnectTime);

            storeVersion = getIntOrDefault(jsContent, "kk_store_version",1);

            storeIntroduce = getStringOrDefault(jsContent, "kk_store_introduce", null);
            newShowChargeReturn = getBooleanOrDefault(jsContent, "kk_new_show_charge_return", false);
            showFirstCharge = getBooleanOrDefault(jsContent, "kk_show_first_charge", false);
            showChannelFirst = getBooleanOrDefault(jsContent, "kk_show_channel_first", false);
            forceUpdateApp = getBooleanOrDefault(jsContent, "kk_tencent_force_update_app", false);
            // kk_support_show is the only boolean here that defaults to true when absent.
            setSupportShow(getBooleanOrDefault(jsContent, "kk_support_show", true));
            this.yearCeremony = getIntOrDefault(jsContent, "kk_year_ceremony", -1);
            addComment = getIntOrDefault(jsContent, "kk_addcomment", 0);
            // As with every int and long key, a value that getInt cannot read gives 0 rather than
            // the default: "kk_days_show_bind":"seven" yields 0, not 7.
            daysShowBind = getIntOrDefault(jsContent, "kk_days_show_bind", 7);
            fourYearBeginTime = getLongOrDefault(jsContent, "kk_four_year_begin_time", 0);
            fourYearEndTime = getLongOrDefault(jsContent, "kk_four_year_end_time", 0);
            // These keep the nulls set by setDefaults when their keys are absent.
            fourYearUrl = getStringOrDefault(jsContent, "kk_four_year_url", fourYearUrl);
            fourYearTitle = getStringOrDefault(jsContent, "kk_four_year_title", fourYearTitle);
            fourYearImgUrl = getStringOrDefault(jsContent, "kk_four_year_img_url", fourYearImgUrl);
            int fourYearVersion = getIntOrDefault(jsContent, "kk_four_year_version", 0);
            // The stored version only grows: with 2 stored, a config value of 3 saves 3 and clears
            // hasShowFourYear, while 2 or 1 changes nothing. An absent key reads as 0.
            if (UserSettings.getInstance().getFourYearVersion() < fourYearVersion) {
                UserSettings.getInstance().setFourYearVersion(fourYearVersion);
                UserSettings.getInstance().setHasShowFourYear(false);
            }
            showImGift = getBooleanOrDefault(jsContent, "kk_is_show_im_gift", false);

            // Writes a process-wide static on every parse that gets this far; the value is false
            // when kk_http_dns_parser is absent.
            AppSettings.isDebugLog = getBooleanOrDefault(jsContent, "kk_http_dns_parser", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A present key that getBoolean cannot read keeps defaultValue, unlike in the long and int
     * helpers.
     */
    private boolean getBooleanOrDefault(JSONObject jsonObject, String key, boolean defaultValue) {
        boolean value = defaultValue;

        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns defaultValue when the key is absent or getString throws.
     */
    private String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        String value = null;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value != null ? value : defaultValue;
    }

    /**
     * A read failure gives 0 rather than defaultValue, so a malformed kk_xmpp_disconnect_time
     * becomes 0 instead of 300000.
     */
    private long getLongOrDefault(JSONObject jsonObject, String key, long defaultValue) {
        long value = defaultValue;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
                value = 0;
            }
        }
        return value;
    }

    /**
     * Follows the same fallback rule as getLongOrDefault: an absent key keeps defaultValue, and an
     * unreadable one gives 0.
     */
    private int getIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        int value = defaultValue;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                value = 0;
            }
        }
        return value;
    }

    public String getShareWeiboMeshow() {
        return shareWeiboMeshow;
    }

    public String getShareWeiboGame() {
        return shareWeiboGame;
    }

    public String getShareRoomTitle() {
        return shareRoomTitle;
    }

    public String getShareQqWechatMeshow() {
        return shareQqWechatMeshow;
    }

    public String getShareZoneCircleMeshow() {
        return shareZoneCircleMeshow;
    }

    public int getAddComment() {
        return addComment;
    }

    public boolean isShowImGift(){
        return showImGift;
    }

    /**
     * Like the other protected fields below, this is not read from the JSON by parseConfig; its
     * value comes from whatever assigns it directly.
     */
    protected String activityUrl;

    public String getActivityUrl() {
        return activityUrl;
    }

    protected boolean balance;

    public boolean getBalance() {
        return balance;
    }

    protected int checkIntervalDays;

    public int getCheckIntervalDays() {
        return checkIntervalDays;
    }

    protected long dreamId;

    public long getDreamId() {
        return dreamId;
    }

    protected long endTime;

    public long getEndTime() {
        return endTime;
    }

    protected int loginState;

    public int getLoginState() {
        return loginState;
    }

    protected String popupContent;

    public String getPopupContent() {
        return popupContent;
    }

    protected long popupEndTime;

    public long getPopupEndTime() {
        return popupEndTime;
    }

    protected long popupStartTime;

    public long getPopupStartTime() {
        return popupStartTime;
    }

    protected long startTime;

    public long getStartTime() {
        return startTime;
    }

    /** Whether the config forces the update of this app (kk_tencent_force_update_app). */
    public boolean isAvailable() {
        return forceUpdateApp;
    }

    protected boolean casualPlayEnabled;

    public boolean isCasualPlayEnabled() {
        return casualPlayEnabled;
    }

    protected boolean channelFirst;

    public boolean isChannelFirst() {
        return channelFirst;
    }

    protected boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    protected boolean giftEnabled;

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    protected ConfigData configData;

    /** The recharge config the server sent; the pay pages read it as the callback config. */
    public void setConfigData(ConfigData configData) {
        // Both fields get the same object, so getCallback and findActiveSource agree after this
        // call, whereas setCallback alone changes only getCallback.
        this.configData = configData;
        this.callback = configData;
    }

    /** Whether users may apply to become anchors from the name card (on unless the config says no). */
    protected boolean applyLiveEnabled = true;

    public boolean isApplyLiveEnabled() {
        return applyLiveEnabled;
    }

    /** The payment source config set by setConfigData, or null. */
    public ConfigData findActiveSource() {
        return configData;
    }
}
