/*
 * Holds the live plugin's account, settings and session state in one process-wide instance. init
 * must run first: it initialises UserSettings and builds the instance, and getInstance returns
 * null until then. Account fields are read and written straight through UserSettings. Each setting
 * is loaded once from the "kkplugin_setting" preferences in the constructor, kept in a field and
 * written back by its setter. Session fields live only in memory and start at zero, false or null
 * in each process.
 */
package com.galmeto.kkplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.model.LiveModeLimit;
import com.galmeto.kkplugin.model.Poster;
import com.galmeto.kkplugin.room.VideoResolution;

import java.util.ArrayList;

/**
 * Account and session state of the live plugin. The signed-in user (id, token, nickname, avatar,
 * follows) is read from and written to the app's UserSettings; the plugin's own choices (cameras,
 * orientation, poster, theme, CDN line, share type, modes) are kept in the "kkplugin_setting"
 * preferences, and the state of the running live session in fields.
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();

    private static final String PREF_NAME = "kkplugin_setting";
    private static final String LANDSCAPE_CAMERA_KEY = "landscape_camera_id";
    private static final String PORTRAIT_CAMERA_KEY = "portrait_camera_id";
    private static final String LIVE_LANDSCAPE_KEY = "live_landscape";
    private static final String POSTER_URL_KEY = "poster_url";
    private static final String THEME_KEY = "room_theme";
    private static final String SHARE_TYPE_KEY = "share_type";
    private static final String IP_CONFIG_KEY = "ip_config";
    private static final String IP_VERSION_KEY = "ip_version";
    private static final String CDN_LINE_KEY = "cdn_line";
    private static final String SHOW_CDN_TIP_KEY = "show_cdn_tip";
    private static final String CONFIG_DATE_KEY = "config_date";
    private static final String KEYBOARD_HEIGHT_KEY = "keyboard_height";
    private static final String PUSH_QUALITY_KEY = "push_quality";
    private static final String GUIDE_CLICK_KEY = "guide_click";
    private static final String DEVICE_INFO_SENT_KEY = "device_info_sent";
    private static final String MODE_A_PRIMARY_LEVEL_KEY = "mode_a_primary_level";
    private static final String MODE_A_SECONDARY_LEVEL_KEY = "mode_a_secondary_level";
    private static final String MODE_A_PRIMARY_ENABLED_KEY = "mode_a_primary_enabled";
    private static final String MODE_B_PRIMARY_LEVEL_KEY = "mode_b_primary_level";
    private static final String MODE_B_SECONDARY_LEVEL_KEY = "mode_b_secondary_level";
    private static final String MODE_B_PRIMARY_ENABLED_KEY = "mode_b_primary_enabled";

    private static AccountManager instance;

    final String logTag = TAG;
    private final Context context;
    private final SharedPreferences prefs;

    // 键盘高度；pendingKeyboardHeight 是尚未用到布局上的新高度
    public int keyboardHeight;
    public int pendingKeyboardHeight;

    /**
     * Some settings have both a persisting setter and a field-only one, e.g. setLiveLandscape and
     * setLandscape; only the persisted value survives a restart.
     */
    private boolean landscape;
    private int landscapeCameraId;
    private int portraitCameraId;
    private String posterUrl;
    private String theme;
    private int shareType;
    private int ipConfig;
    private int ipVersion;
    private int cdnLine;
    private boolean showCdnTip;
    private String configDate;
    private int pushQuality;
    private boolean deviceInfoSent;
    private int modeAPrimaryLevel;
    private int modeASecondaryLevel;
    private boolean modeAPrimaryEnabled;
    private int modeBPrimaryLevel;
    private int modeBSecondaryLevel;
    private boolean modeBPrimaryEnabled;

    // 本次直播会话的状态
    private int userLevel;
    private int vipLevel;
    private int news;
    private boolean cloud;
    private int appId;
    private int from;
    private int fansCount;
    private long money;
    private int roomType;
    private int minEnterLevel;
    private boolean liveMode;
    private boolean roomActive;
    private boolean inForeground;
    private boolean capturing;
    private boolean panelShown;
    private boolean videoPending;
    private boolean followChanged;
    private boolean newStickers;
    private ArrayList<RoomMember> rankList;
    private ArrayList<LiveModeLimit> modeList;

    private AccountManager(Context context) {
        // The application context is kept where there is one, so the static instance does not hold
        // on to the activity it was created from.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(new PrefsChangeListener(this));
        // Defaults on first run: camera id 1 for both orientations, share type and IP config -1,
        // the CDN tip shown, and push quality set to the 480P id.
        landscapeCameraId = prefs.getInt(LANDSCAPE_CAMERA_KEY, 1);
        portraitCameraId = prefs.getInt(PORTRAIT_CAMERA_KEY, 1);
        landscape = prefs.getBoolean(LIVE_LANDSCAPE_KEY, false);
        posterUrl = prefs.getString(POSTER_URL_KEY, null);
        theme = prefs.getString(THEME_KEY, null);
        shareType = prefs.getInt(SHARE_TYPE_KEY, -1);
        ipConfig = prefs.getInt(IP_CONFIG_KEY, -1);
        ipVersion = prefs.getInt(IP_VERSION_KEY, 0);
        cdnLine = prefs.getInt(CDN_LINE_KEY, 0);
        showCdnTip = prefs.getBoolean(SHOW_CDN_TIP_KEY, true);
        configDate = prefs.getString(CONFIG_DATE_KEY, null);
        keyboardHeight = prefs.getInt(KEYBOARD_HEIGHT_KEY, 0);
        pushQuality = prefs.getInt(PUSH_QUALITY_KEY, VideoResolution.P480.getId());
        deviceInfoSent = prefs.getBoolean(DEVICE_INFO_SENT_KEY, false);
        modeAPrimaryLevel = prefs.getInt(MODE_A_PRIMARY_LEVEL_KEY, 0);
        modeASecondaryLevel = prefs.getInt(MODE_A_SECONDARY_LEVEL_KEY, 0);
        modeAPrimaryEnabled = prefs.getBoolean(MODE_A_PRIMARY_ENABLED_KEY, false);
        modeBPrimaryLevel = prefs.getInt(MODE_B_PRIMARY_LEVEL_KEY, 0);
        modeBSecondaryLevel = prefs.getInt(MODE_B_SECONDARY_LEVEL_KEY, 0);
        modeBPrimaryEnabled = prefs.getBoolean(MODE_B_PRIMARY_ENABLED_KEY, false);
    }

    /**
     * Synchronized with the null check so two callers can't build two instances. Later calls do
     * nothing, even with another context. UserSettings is initialised first because the account
     * getters read from it.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            UserSettings.init(context);
            instance = new AccountManager(context);
            LogUtils2.verbose(TAG, "init");
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Not synchronized and null before init; callers that may run first can check isInitialized.
     */
    public static AccountManager getInstance() {
        return instance;
    }

    private static UserSettings user() {
        return UserSettings.getInstance();
    }

    /**
     * Each write opens its own editor and commits synchronously on the calling thread, so the
     * value is on disk when the setter returns.
     */
    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    // ------------------------------------------------------------------ 启动参数

    /**
     * 宿主带来的账号（userId、token、nickname）只在 UserSettings 里还没有登录用户时填入；
     * 同一进程里 UserSettings 已是 app 的登录用户，以它为准。
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        long userId = intent.getLongExtra("userId", 0L);
        // A stored user id of 5 stays 5 when the intent brings 9, while a stored 0 becomes 9. A
        // missing extra reads as 0 and changes nothing.
        if (getUserId() <= 0L && userId > 0L) {
            setUserId(userId);
        }
        String token = intent.getStringExtra("token");
        // The token, and below it the nickname, follow the same rule: only an empty stored value
        // is replaced, and only by a non-empty extra.
        if (TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(token)) {
            setToken(token);
        }
        String nickname = intent.getStringExtra("nickname");
        if (TextUtils.isEmpty(getNickname()) && !TextUtils.isEmpty(nickname)) {
            setNickname(nickname);
        }
        LogUtils2.info(TAG, "handleIntent userId=" + getUserId());
    }

    /**
     * initFromIntent and init(Intent) both do exactly what handleIntent does.
     */
    public void initFromIntent(Intent intent) {
        handleIntent(intent);
    }

    public void init(Intent intent) {
        handleIntent(intent);
    }

    /**
     * 会话失效：清掉令牌，下一次请求会要求重新登录。
     */
    public void resetSession(Intent intent) {
        // Clearing the token first lets handleIntent install the intent's token, which it would
        // otherwise skip. The user id and nickname still keep their stored values.
        setToken(null);
        handleIntent(intent);
    }

    // ------------------------------------------------------------------ 登录用户（UserSettings）

    public long getUserId() {
        return user().getUserId();
    }

    public void setUserId(long userId) {
        user().setUserIdAndSave(userId);
    }

    public String getToken() {
        return user().getToken();
    }

    public void setToken(String token) {
        user().setToken(token);
    }

    public String getNickname() {
        return user().getNickName();
    }

    public void setNickname(String nickname) {
        // A null nickname is ignored rather than clearing the stored one; setAvatarUri does the
        // same.
        if (nickname != null) {
            user().setNickName(nickname);
        }
    }

    public String getAvatarUri() {
        return user().getAvatarUrl();
    }

    public void setAvatarUri(String avatarUri) {
        if (avatarUri != null) {
            user().setAvatarUrl(avatarUri);
        }
    }

    public int getGender() {
        return user().getSex();
    }

    public int getCity() {
        return user().getCityId();
    }

    public boolean isGuest() {
        return user().isGuest();
    }

    public boolean isLoggedIn() {
        // Logged in means a positive user id and a non-empty token; isLogin is an alias.
        return getUserId() > 0L && !TextUtils.isEmpty(getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isLoginRequired() {
        return user().needsLogin();
    }

    public int getAccountType() {
        return user().getLoginType();
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(user().getPassword());
    }

    public void setNeedSetPassword(boolean needSetPassword) {
        user().setNeedSetPassword(needSetPassword);
    }

    /**
     * 当前登录用户；未登录时为 null。
     */
    public UserProfile getUserProfile() {
        if (!isLoggedIn()) {
            return null;
        }
        // A fresh object on each call, so changing it writes nothing back. The level comes from
        // the session field, not UserSettings, so it is 0 until setUserLevel runs.
        UserProfile profile = new UserProfile();
        profile.setUserId(getUserId());
        profile.setNickname(getNickname());
        profile.setAvatarUrl(getAvatarUri());
        profile.userLevel = userLevel;
        return profile;
    }

    public UserProfile getCurrentUser() {
        return getUserProfile();
    }

    public int getFollowCount() {
        return user().getFollowCount();
    }

    public int getFollowsCount() {
        return getFollowCount();
    }

    public void setFollowCount(int count) {
        user().setFollowCount(count);
    }

    public boolean isFollowing(long uid) {
        // Follow ids are kept as one comma-separated string. Entries are trimmed before comparing,
        // so "12, 34" matches 34.
        String ids = user().getFollowIds();
        if (TextUtils.isEmpty(ids)) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }

    public void addFollowing(long uid) {
        // Returning early on a known id keeps the list free of duplicates.
        if (isFollowing(uid)) {
            return;
        }
        String ids = user().getFollowIds();
        // For example, "12" becomes "12,34", and an empty or null list becomes "34" with no
        // leading comma.
        StringBuilder sb = new StringBuilder(ids == null ? "" : ids);
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(uid);
        user().setFollowIds(sb);
    }

    public void removeFollowing(long uid) {
        String ids = user().getFollowIds();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            // Rebuilds the list without the id and without empty entries, trimming the rest:
            // removing 12 from "12,,34 " leaves "34".
            if (id.trim().length() == 0 || id.trim().equals(String.valueOf(uid))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id.trim());
        }
        user().setFollowIds(sb);
    }

    public void setFollowChanged(boolean changed) {
        followChanged = changed;
    }

    public String getChannel() {
        // Read from CommonUtils.getApkSource on every call; getTagSuffix returns the same value.
        return CommonUtils.getApkSource(context);
    }

    public String getTagSuffix() {
        return getChannel();
    }

    // ------------------------------------------------------------------ 本次直播

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getMinEnterLevel() {
        return minEnterLevel;
    }

    public void setRankList(ArrayList<RoomMember> rankList) {
        this.rankList = rankList;
    }

    /**
     * 直播结束页显示的粉丝榜，即直播中最后收到的榜单。
     */
    public ArrayList<RoomMember> getFansList() {
        // Returns the list as it was set, not a copy, and null until setRankList runs in this
        // process.
        return rankList;
    }

    public void setModeList(ArrayList<LiveModeLimit> modeList) {
        this.modeList = modeList;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public void setRoomActive(boolean roomActive) {
        this.roomActive = roomActive;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /**
     * 录屏直播要先有登录的主播账号。
     */
    public boolean isCaptureDisabled() {
        // Depends only on the login state above.
        return !isLoggedIn();
    }

    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
    }

    public void setVideoPending(boolean videoPending) {
        this.videoPending = videoPending;
    }

    /**
     * 推流中（且未暂停）时不重连房间 socket。
     */
    public boolean isStreamLocked() {
        return videoPending;
    }

    public boolean isRecordEnabled() {
        return roomActive;
    }

    public boolean isDynamicMode() {
        // Always true, so isDynamicEmoEnabled is always true as well.
        return true;
    }

    public boolean isDynamicEmoEnabled() {
        return isDynamicMode();
    }

    public boolean hasNewStickers() {
        return newStickers;
    }

    public boolean hasSettingNews() {
        return hasNewStickers();
    }

    public String getWeiboText() {
        String theme = getTheme();
        // Falls back to the nickname when the theme is null or empty.
        return TextUtils.isEmpty(theme) ? getNickname() : theme;
    }

    // ------------------------------------------------------------------ 插件设置（持久化）

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * 开播时选定的方向，下次打开海报页沿用。
     */
    public void setLiveLandscape(boolean landscape) {
        // Unlike setLandscape, this also stores the choice, so the constructor restores it next
        // time.
        this.landscape = landscape;
        putBoolean(LIVE_LANDSCAPE_KEY, landscape);
    }

    public void setHorizontal(boolean horizontal) {
        setLandscape(horizontal);
    }

    public int getLandscapeCameraId() {
        return landscapeCameraId;
    }

    public void setLandscapeCameraId(int cameraId) {
        landscapeCameraId = cameraId;
        putInt(LANDSCAPE_CAMERA_KEY, cameraId);
    }

    public int getPortraitCameraId() {
        return portraitCameraId;
    }

    public void setPortraitCameraId(int cameraId) {
        portraitCameraId = cameraId;
        putInt(PORTRAIT_CAMERA_KEY, cameraId);
    }

    private int currentCameraId() {
        // The saved camera id for the current orientation.
        return landscape ? landscapeCameraId : portraitCameraId;
    }

    private static int findCamera(int facing, int fallback) {
        // Returns the first camera id whose facing matches, or the fallback when none does: 1 for
        // front, 0 for back. The camera list is queried on every call.
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * 当前方向所用的相机是否为前置。
     */
    public boolean isFrontCamera() {
        // For example, in portrait with portraitCameraId 1 and the first front camera at id 1,
        // this is true.
        return currentCameraId() == getFrontCameraId();
    }

    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 1);
    }

    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 0);
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        putString(POSTER_URL_KEY, posterUrl);
    }

    public void setPoster(Poster poster) {
        // A null poster clears the stored url, which makes isDefaultPoster true.
        setPosterUrl(poster == null ? null : poster.getPicPath());
    }

    public void clearPoster() {
        setPosterUrl(null);
    }

    public boolean isDefaultPoster() {
        // An empty url counts as default too.
        return TextUtils.isEmpty(posterUrl);
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
        putString(THEME_KEY, theme);
    }

    public void setRoomTheme(String theme) {
        setTheme(theme);
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
        putInt(SHARE_TYPE_KEY, shareType);
    }

    /**
     * 推流线路：1..4 指定线路，-1 自动。
     */
    public int getIpConfig() {
        return ipConfig;
    }

    /**
     * Same value as getIpConfig.
     */
    public int getIpConfigWay() {
        return ipConfig;
    }

    public void setIpConfig(int ipConfig) {
        this.ipConfig = ipConfig;
        putInt(IP_CONFIG_KEY, ipConfig);
    }

    public void setIpVersion(int ipVersion) {
        this.ipVersion = ipVersion;
        putInt(IP_VERSION_KEY, ipVersion);
    }

    public int getCdnLine() {
        return cdnLine;
    }

    public void setCdnLine(int cdnLine) {
        this.cdnLine = cdnLine;
        putInt(CDN_LINE_KEY, cdnLine);
    }

    public boolean shouldShowCdnTip() {
        return showCdnTip;
    }

    public void setShowCdnTip(boolean show) {
        showCdnTip = show;
        putBoolean(SHOW_CDN_TIP_KEY, show);
    }

    public String getConfigDate() {
        return configDate;
    }

    public void setConfigDate(String date) {
        configDate = date;
        putString(CONFIG_DATE_KEY, date);
    }

    public void setKeyboardHeight(int height) {
        // keyboardHeight is a public field, so writing it directly skips the save; this setter
        // also persists it.
        keyboardHeight = height;
        putInt(KEYBOARD_HEIGHT_KEY, height);
    }

    public void setPushQuality(int quality) {
        pushQuality = quality;
        putInt(PUSH_QUALITY_KEY, quality);
    }

    /**
     * 服务器给的推流档位；未知档位用 480P。
     */
    public VideoResolution getVideoResolution() {
        VideoResolution resolution = VideoResolution.findById(pushQuality);
        return resolution != null ? resolution : VideoResolution.P480;
    }

    public void setDeviceInfoSent(boolean sent) {
        deviceInfoSent = sent;
        putBoolean(DEVICE_INFO_SENT_KEY, sent);
    }

    /**
     * 记下点过的新手引导（0 美颜，1 清屏，2 礼物记录），按位存。
     */
    public void recordGuideClick(int index) {
        // Reads the stored mask rather than a field and ORs in the bit: a stored 1 with index 2
        // gives 1 | 4 = 5. Repeating an index changes nothing, and Java takes the shift count mod
        // 32.
        int clicked = prefs.getInt(GUIDE_CLICK_KEY, 0) | (1 << index);
        putInt(GUIDE_CLICK_KEY, clicked);
    }

    // ------------------------------------------------------------------ 模式 A / B 的档位

    /**
     * 模式 A 为前置相机（美颜档位、无闪光灯），B 为后置；横屏看横屏相机，竖屏看竖屏相机。
     */
    public boolean useFirstModeFlag() {
        // Returns the orientation flag, while the two getters below return the saved landscape and
        // portrait camera ids.
        return landscape;
    }

    public int getFirstModeFlag() {
        return landscapeCameraId;
    }

    public int getSecondModeFlag() {
        return portraitCameraId;
    }

    public int getModeAPrimaryLevel() {
        return modeAPrimaryLevel;
    }

    public void setModeAPrimaryLevel(int level) {
        // Each level and enabled flag for modes A and B is stored under its own key. The
        // constructor restores it, defaulting to 0 or false.
        modeAPrimaryLevel = level;
        putInt(MODE_A_PRIMARY_LEVEL_KEY, level);
    }

    public int getModeASecondaryLevel() {
        return modeASecondaryLevel;
    }

    public void setModeASecondaryLevel(int level) {
        modeASecondaryLevel = level;
        putInt(MODE_A_SECONDARY_LEVEL_KEY, level);
    }

    public boolean isModeAPrimaryEnabled() {
        return modeAPrimaryEnabled;
    }

    public void setModeAPrimaryEnabled(boolean enabled) {
        modeAPrimaryEnabled = enabled;
        putBoolean(MODE_A_PRIMARY_ENABLED_KEY, enabled);
    }

    public int getModeBPrimaryLevel() {
        return modeBPrimaryLevel;
    }

    public void setModeBPrimaryLevel(int level) {
        modeBPrimaryLevel = level;
        putInt(MODE_B_PRIMARY_LEVEL_KEY, level);
    }

    public int getModeBSecondaryLevel() {
        return modeBSecondaryLevel;
    }

    public void setModeBSecondaryLevel(int level) {
        modeBSecondaryLevel = level;
        putInt(MODE_B_SECONDARY_LEVEL_KEY, level);
    }

    public boolean isModeBPrimaryEnabled() {
        return modeBPrimaryEnabled;
    }

    public void setModeBPrimaryEnabled(boolean enabled) {
        modeBPrimaryEnabled = enabled;
        putBoolean(MODE_B_PRIMARY_ENABLED_KEY, enabled);
    }
}
