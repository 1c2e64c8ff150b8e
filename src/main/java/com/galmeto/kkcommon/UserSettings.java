/*
 * Process-wide holder of the signed-in user's settings and profile, backed by one private
 * SharedPreferences file. init() builds the single instance once, which loads every persisted key
 * into fields or into the PhotoAlbum profile and then starts the config download and update;
 * getInstance() throws until that has happened. Most setters change the held field first and then
 * write the same key, mostly with commit() so the write is done on return, while a few use
 * apply(). Some values live only in memory (the token, auth codes, login flags, room lists), and
 * the plain getters and setters near the end read and write the file directly with no held field.
 * logout() wipes the account keys and fields and replaces the profile, while clearSession() drops
 * only the token, profile user id and room lists and lets the next init() restart the loaders.
 */
package com.galmeto.kkcommon;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.kkcommon.config.ConfigDownloader;
import com.galmeto.kkcommon.config.ConfigLoader;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.exception.NotInitializedException;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.struct.NamePair;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.struct.SettingInfo;
import com.galmeto.kkcommon.struct.TimeStamps;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserSettings {
    static final String TAG = UserSettings.class.getSimpleName();

    /**
     * The single instance. Only init() assigns it and nothing here sets it back to null, so once
     * init() has run, getInstance() and clearSession() keep working for the life of the process.
     */
    private static UserSettings instance = null;
    /**
     * True once init() has started the config loaders. clearSession() sets it back to false, so
     * the next init() runs the loaders again while reusing the existing instance.
     */
    private static boolean initialized = false;

    /**
     * Name of the private preferences file that holds every key below and every literal key used
     * by the plain getters and setters near the end of the class.
     */
    private static final String SETTING_NAME = "setting";
    /**
     * Each key string below is the name a value is stored under in the file. Changing a string
     * leaves the value stored under the old name unread, so the setting silently falls back to its
     * default.
     */
    private static final String DEVICE_UUID_KEY = "device_uuid";
    private static final String MODE_PLAY_KEY = "mode_play";
    private static final String VIDEO_DECODE_MODE_KEY = "key_video_decode";
    private static final String APPLY_LIVE_NAME_KEY = "game_applylive_name";
    private static final String APPLY_LIVE_CARD_KEY = "game_applylive_card";
    private static final String APPLY_LIVE_PHONE_KEY = "game_applylive_phone";
    private static final String APPLY_LIVE_POSTER_KEY = "game_applylive_poster";
    private static final String APPLY_LIVE_FACE_KEY = "game_applylive_face";
    private static final String ROOM_THEME_KEY = "room_Theme";
    private static final String TVK_NEW_MESSAGE_COUNT = "new_message_count";
    private static final String TVK_NEW_MESSAGE_SHOW_FLAG = "new_message_show_flag";
    /**
     * Also used as a prefix with the user id appended, for example im_new_message_count1234, which
     * gives one stored IM unread count per user.
     */
    private static final String IM_TVK_NEW_MESSAGE_COUNT = "im_new_message_count";
    private static final String LAST_ORIENTATION_KEY = "lastOrientation";
    private static final String IS_NEED_SET_PASSWORD_KEY = "NeedSetPassWord";
    private static final String PHONE_NUM_KEY = "phoneNum";
    private static final String ROOM_TYPE = "roomType";
    private static final String ACCOUNT_KEY = "account";
    private static final String ACCOUNT_NAME_KEY = "accountName";
    private static final String PWD_KEY = "pwd";
    private static final String LOGIN_TYPE_KEY = "loginType";
    private static final String UP_KEY = "up";
    private static final String UID_KEY = "uid";
    private static final String OPEN_PLATFORM_KEY = "openPlatform";
    private static final String CITY_ID_KEY = "cityId";
    private static final String IP_CITY_ID_KEY = "ipCityId";
    private static final String AVATAR_URL_KEY = "AvatarUrl";
    private static final String AVATAR_URL_1280_KEY = "AvatarUrl_1280";
    private static final String AVATAR_URL_ORIGINAL_KEY = "AvatarUrl_original";
    private static final String NICK_NAME_KEY = "NickName";
    private static final String SEX_KEY = "Sex";
    private static final String USER_ID_KEY = "UserId";
    /**
     * Holds the user id as a long. USER_ID_KEY is the older int form; loadSettings reads it only
     * when this key is absent and then copies it across.
     */
    private static final String NEW_USER_ID_KEY = "NewUserId";
    private static final String USER_LUCKY_ID_KEY = "UserLuckyId";
    private static final String USER_LUCKY_ID_TYPE_KEY = "UserLuckyIdType";
    private static final String USER_LUCKY_NEW_ID_TYPE_KEY = "UserLuckyNewIdType";
    private static final String USER_LUCKY_ICON_TYPE_KEY = "UserLuckyIconType";
    private static final String ACTOR_TAG_KEY = "actorTag";
    /**
     * The six actor and rich keys may hold either int or long values in the file, which is why
     * loadSettings reads them inside try/catch blocks.
     */
    private static final String ACTOR_CURRENT_KEY = "profile_actorcurrent";
    private static final String ACTOR_END_KEY = "profile_actorend";
    private static final String ACTOR_START_KEY = "profile_actorstart";
    private static final String RICH_CURRENT_KEY = "profile_richcurrent";
    private static final String RICH_END_KEY = "profile_richend";
    private static final String RICH_START_KEY = "profile_richstart";
    private static final String VERSION_CODE_KEY = "versonCode";
    private static final String BOOT_VERSION_CODE_KEY = "bootVersionCode";
    /**
     * A comma-separated list of room ids, newest first, kept to at most 20 entries by
     * addUserRoomHistory.
     */
    private static final String USER_ROOM_HISTORY_KEY = "userRoomHistory";
    private static final String MESHOW_USER_UPDATE_KEY = "meshow_userUpdate";
    private static final String GAME_USER_UPDATE_KEY = "game_userUpdate";
    private static final String NEW_VERSION_NAME_KEY = "new_version_name";
    private static final String SEND_PHONE_INFO_KEY = "sendPhoneInfo";
    private static final String HAS_NEW_KEY = "hasNew";
    private static final String NEW_LIVE_HALL_FIRST_HINT_KEY = "new_live_hall_first_hint";
    private static final String LIVE_HALL_FIRST_HINT_KEY = "live_hall_first_hint";
    private static final String CHAT_ROOM_NEWFLAG_FIRST_KEY = "chat_room_newflag_first";
    private static final String CHAT_FIRST_KEY = "chat_first";
    private static final String LIVEROOM_RECOMMEND_CLICK_KEY = "liveroom_recommend_click";
    private static final String FIRST_LAUNCH_KEY = "first_launch";
    private static final String CELL_HD_PLAYMODE_FIRST_HINT_KEY = "cell_hd_playmode_first_hint";
    private static final String CELL_HD_NEWTIP_FIRST_HINT_KEY = "cell_hd_newtip_first_hint";
    private static final String SHORTCUT_CREATED_KEY = "shortcut_created";
    private static final String WEIBO_TOKEN_KEY = "weibo_token";
    private static final String WEIBO_UID_KEY = "weibo_uid";
    private static final String WEIBO_EXPRES_KEY = "weibo_expres";
    private static final String STEALTH_KEY = "stealth";
    private static final String STEALTH_ORIGINAL_ID_KEY = "stealth_originalId";
    private static final String STEALTH_NAME_KEY = "stealth_name";
    private static final String STEALTH_FIRST_KEY = "stealth_first";
    private static final String QQ_TOKEN_KEY = "qq_token";
    private static final String QQ_OPENID_KEY = "qq_openid";
    private static final String QQ_EXPRES_KEY = "qq_expres";
    private static final String WX_TOKEN_KEY = "wx_token";
    private static final String WX_OPENID_KEY = "wx_openid";
    private static final String WX_EXPRES_KEY = "wx_expres";
    private static final String WECHAT_UNIONID_KEY = "wechat_unionid";
    private static final String STATISTICS_UUID_KEY = "statistics_uuid";
    private static final String WHISPER_ACTOR_KEY = "whisper_actor";
    private static final String WHISPER_FOLLOW_KEY = "whisper_follow";
    private static final String WHISPER_ALL_KEY = "whisper_all";
    private static final String NOTIFY_STATE_KEY = "notify_state";
    private static final String NOTIFY_TIME_SWITCH_KEY = "notify_time_switch";
    private static final String VOICE_STATE_KEY = "voice_state";
    private static final String VIBRATE_STATE_KEY = "vibrate_state";
    private static final String NOTIFY_START_H_KEY = "notify_start_h";
    private static final String NOTIFY_START_M_KEY = "notify_start_m";
    private static final String NOTIFY_END_H_KEY = "notify_end_h";
    private static final String NOTIFY_END_M_KEY = "notify_end_m";
    private static final String ROOM_ANIM_GIFT_KEY = "room_anim_gift";
    private static final String ROOM_ANIM_SCREENFLY_KEY = "room_anim_screenfly";
    private static final String ROOM_ANIM_EMO_KEY = "room_anim_emo";
    private static final String ROOM_NEW_ANIM_EMO_KEY = "room_new_anim_emo";
    private static final String ROOM_ANIM_FLOW_KEY = "room_anim_flow";
    private static final String ROOM_TO_FAMILY_WARN_KEY = "room_to_family_warn";
    private static final String ROOM_PLAY_MODE_2G_KEY = "room_play_mode_2g";
    private static final String ROOM_PLAY_MODE_WIFI_KEY = "room_play_mode_wifi";
    private static final String USER_LUCKY_IS_LIGHT_KEY = "UserLuckyIsLight";
    private static final String PUBLISH_REFRESH_KEY = "publish_refresh";
    private static final String UNI_3G_NET_NEW_KEY = "uni3GNetNew";
    private static final String UNI_SIM_IMEI_KEY = "uniSimImei";
    private static final String UNI_3G_NET_MOB_KEY = "uni3GNetMob";
    private static final String UNI_3G_NET_BUY_STATE_KEY = "uni3GNetBuyState";
    private static final String UNI_3G_NET_USER = "uni3GNetUser";
    private static final String UNI_3G_NET_FLOW_EXCEED_PLAY = "uni3GNetFlowExceedPlay";
    private static final String UNI_3G_NET_FLOW_EXCEED_DLG_SHOW = "uni3GNetFlowExceedDlgShow";
    /**
     * Nothing here reads this key; clearObsoleteKeys removes it from the file each time an
     * instance is built.
     */
    private static final String ROOM_ANIM_VIEW_NOTIFY_KEY = "room_anim_view_notify";
    private static final String IS_LIVE_FINISH_FROM_NTF = "is_live_finish_from_ntf";
    private static final String DEBUG_STATUS_KEY = "debug_status";
    /**
     * Used with the user id appended, so each user's message read times are stored under a
     * separate key.
     */
    private static final String MESSAGE_LAST_READ_TIME_KEY = "messageLastReadTime";
    private static final String DYNAMIC_IMG_FIRST_KEY = "dynamic_img_first";
    private static final String HAS_SHOW_FOUR_YEAR_KEY = "has_show_four_year";
    private static final String FOUR_YEAR_VERSION_KEY = "four_year_version";
    private static final String HAS_SHOW_NAME_CARD_TOP_GUIDE_KEY = "has_Show_Name_Card_Top_Guide";
    private static final String VR_GUIDE_FINISH_KEY = "vr_guide_finish";
    private static final String VR_GIFT_GUIDE_TIMES_KEY = "vr_gift_guide_times";
    private static final String HAS_ALLOW_MIC_PERMISSION = "hasAllowMicPermission";
    private static final String HAS_FORBIDDEN_MIC_PERMISSION = "hasForbiddenMicPermission";
    private static final String HAS_SHOW_DANMA_TIP_KEY = "hasShowDanmaTip";
    private static final String HAS_SHOW_FOLLOW_TIP_KEY = "hasShowFollowTip";
    private static final String VR_MIC_ON_KEY = "vrMicOn";
    private static final String LAST_GAMEVERSION_TIME_KEY = "last_game_version_time";
    private static final String ROOM_GAMEVERSION_KEY = "room_game_version";
    private static final String PAY_MODE_REMEMBER_KEY = "pay_mode_remember";
    /**
     * The number of stored search entries; getSearchHistory reads exactly this many, so entries at
     * higher indices are ignored.
     */
    private static final String SEARCH_HISTORY_SIZE_KEY = "search_history_size";
    /**
     * Entries are stored as search_0, search_1 and so on, with index 0 the newest.
     */
    private static final String SEARCH_HISTORY_KEY = "search";

    /**
     * Session token, held only in memory. needsLogin() returns false while it is non-null, and
     * logout and clearSession set it back to null.
     */
    private String token;
    private String account;
    private String accountName;
    private String password;
    private String deviceInfo;
    /**
     * loadSettings defaults this to 0 when the key is absent, while logout writes 1.
     */
    private int loginType;
    private String upToken;
    private String uid;
    /**
     * -1 means no open-platform login. needsLogin and isGuest both branch on this value, and
     * logout restores it in both the file and the field.
     */
    private int openPlatform;
    private int versionCode;
    private String reservedText;
    private int bootVersionCode;
    private String cachedText;
    private String cachedExtraText;
    private String newVersionName;
    private String phoneNumber;
    private int roomType;
    private String userRoomHistory;
    private String meshowUserUpdate;
    private String gameUserUpdate;
    private int rechargeTotal;
    private boolean sendPhoneInfo;
    private boolean hasNew;
    /**
     * These first-use hints start true so a hint shows until its setter stores false; loadSettings
     * uses the same defaults when a key is absent.
     */
    private boolean newLiveHallFirstHint = true;
    private boolean liveHallFirstHint = true;
    private boolean chatRoomNewFlagFirst = false;
    private boolean chatFirst = true;
    private boolean firstLaunch = true;
    private boolean liveroomRecommendClick = false;
    private boolean cellHdPlaymodeFirstHint = true;
    private boolean cellHdNewtipFirstHint = true;
    private boolean shortcutCreated = false;

    /**
     * Cleared and set to null by resetLogin, which runs on logout and clearSession.
     */
    private ArrayList<BannerInfo> roomListA;
    private ArrayList<BannerInfo> roomListB;

    private String applyLiveName;
    private String applyLiveCard;
    private String applyLivePhone;
    private String applyLivePoster;
    private String applyLiveFace;
    private String weiboToken;
    private String weiboUid;
    private long weiboExpires;
    private String weiboRefreshToken;
    private boolean weiboLoggedIn;
    private boolean stealthMode;
    private String stealthName;
    private boolean stealthFirst = true; // 隐身第一次
    private String deviceUuid;
    private String qqToken;
    private String qqOpenId;
    private long qqExpires;
    private String qqAuthCode;
    private boolean qqAuthorized;
    private String wechatUnionId;
    private String statisticsUuid;
    private boolean wxAuthorized;
    private String wxAuthCode;
    private String wxToken;
    private String wxOpenId;
    private long wxExpires;
    /**
     * resetLogin sets this to the same value as needRefreshRoomList.
     */
    private boolean loginResetFlag = false;
    private boolean needRefreshRoomList = true;

    private boolean whisperActor = true;
    private boolean whisperAll = false;
    private boolean whisperFollow = true;
    private boolean notifyState = true;
    private boolean voiceState = true;
    private boolean vibrateState = false;
    private boolean notifyTimeSwitch = false;
    /**
     * Default quiet hours run from 23:00 to 08:00. loadSettings and resetNotifySettings use the
     * same four values.
     */
    private int notifyStartH = 23;
    private int notifyStartM = 0;
    private int notifyEndH = 8;
    private int notifyEndM = 0;
    private boolean roomAnimGift = true;
    private boolean roomAnimScreenfly = true;
    private boolean roomAnimEmo = true;
    private boolean roomNewAnimEmo = true;
    private boolean roomAnimFlow = true;
    private boolean dynamicImgFirst = true;

    private int unsetMarker = -100;
    /**
     * The value 2 is both the initial value and the value logout restores; nothing here persists
     * it.
     */
    private int firstFillMoney = 2;
    private List<NamePair> firstFillMoneyList = new ArrayList<>();
    /**
     * These three get their real values only from loadSettings, which uses true, 4 and 1 when the
     * keys are absent.
     */
    private boolean roomToFamilyWarn;
    private int roomPlayMode2g;
    private int roomPlayModeWifi;
    private boolean publishRefresh = false;
    private int pendingLoginCount = 0;

    private String uni3GNetMob;
    private boolean uni3GNetNew = true;
    private String uniSimImei;
    private int uni3GNetBuyState;
    private boolean uni3GNetUser = false;
    private boolean uni3GNetFlowExceedPlay = false;
    private boolean uni3GNetFlowExceedDlgShow = true;

    /**
     * Both unread counts are read and changed under lock; getMessageCount returns their sum.
     */
    protected int messageCount = 0;
    protected int imMessageCount = 0;
    private boolean messageShowFlag;

    /**
     * Replaced wholesale by setAdList, which ignores null, so this field never becomes null
     * through that setter.
     */
    private List<ConfigInfo> adList = new ArrayList<>();
    private String h5ActivityConfMeshowVersion = "";
    private String h5ActivityConfGameVersion = "";
    private String bootVersion = "";
    private String h5RoomTheme = "";
    private String roomTheme;
    private boolean liveFinishFromNtf = false;
    private String payCfgVersion;

    /**
     * -2 means the value has not been loaded yet. loadSettings reads the stored value, defaulting
     * to -1, only while this is -2, and setOrientation ignores calls until then.
     */
    private int lastOrientation = -2;
    /**
     * Guards messageCount and imMessageCount across the message-count methods.
     */
    private final Object lock = new Object();
    private SettingInfo settingInfo = new SettingInfo();
    private boolean loggedIn;
    private boolean sessionActive;
    private boolean needSetPassword;
    /**
     * loadSettings replaces this with the stored value or 7. videoDecodeMode's initial 2 is
     * overwritten with the stored value or 1.
     */
    private int modePlay = 7;
    private int videoDecodeMode = 2;
    private boolean profileLoaded = true;
    private SparseArray<Long> idTimeCache = new SparseArray<>();
    private byte[] hexTable = "01239a48bcd567ef".getBytes();

    private int payModeRemember;
    private long lastGameVersionTime;
    private String roomGameVersion;

    private Context appContext;
    private SharedPreferences preferences;
    private PhotoAlbum profile;
    /**
     * Per-user read times, reparsed from MESSAGE_LAST_READ_TIME_KEY plus the user id each time the
     * user id is loaded or changed.
     */
    private TimeStamps messageReadRecord;

    private boolean hasShowFourYear = false;

    private int fourYearVersion = 0;

    private boolean hasShowNameCardTopGuide = false;
    private boolean vrGuideFinish = false;
    /**
     * loadSettings replaces the 3 here with the stored value, or 0 when the key is absent.
     */
    private int vrGiftGuideTimes = 3;

    private boolean hasAllowMicPermission = false;
    private boolean hasForbiddenMicPermission = false;

    private boolean hasShowDanmaTip = false;

    private boolean vrMicOn = true;

    /**
     * Does not build the instance lazily: it throws NotInitializedException naming init() until
     * init() has run at least once.
     */
    public static UserSettings getInstance() {
        if (instance == null) {
            throw new NotInitializedException("init()", UserSettings.class);
        }
        return instance;
    }

    /**
     * 初始化单例并启动配置的下载和更新
     */
    public static void init(Context ctx) {
        // The null check runs on every call, even when the instance already exists, so each caller
        // must pass a context.
        if (ctx == null) {
            throw new NullPointerException("ctx null");
        }

        // After the first init, a later call does nothing until clearSession() clears the flag;
        // then it reruns the loaders while keeping the existing instance.
        if (!initialized) {
            // after clearSession (the app's exit) the instance stays: a relaunch in the same
            // process logs in (Loading) before MainActivity runs init again, into this instance
            if (instance == null) {
                instance = new UserSettings(ctx);
            }

            // Runs on each init that passes the flag check, before either config loader starts.
            CommonUtils.loadApkSource(ctx);

            // Both loaders work on the shared ConfigManager instance: the downloader checks and
            // fetches, and the loader then starts the update.
            new ConfigDownloader(ctx).checkAndDownload(ConfigManager
                    .getInstance());
            new ConfigLoader(ctx).startUpdate(ConfigManager.getInstance());
            // Set only after both loaders have started. If either throws, the flag stays false and
            // the next init() tries again with the same instance.
            initialized = true;
        }
    }

    /**
     * The order is required: preferences, profile and messageReadRecord must exist before
     * loadSettings fills them, and the obsolete key is removed only after loading.
     */
    private UserSettings(Context ctx) {
        LogUtils2.verbose("mFollowIds", "new CommonSetting");
        appContext = ctx;
        preferences = ctx.getSharedPreferences(SETTING_NAME,
                Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(new SettingsChangeListener(this));

        profile = new PhotoAlbum();

        messageReadRecord = new TimeStamps();
        loadSettings(appContext); // 加载持久化的数据
        clearObsoleteKeys();
    }

    /**
     * Copies each persisted key into its field or into profile, mostly with the same defaults as
     * the field initialisers. It also does two one-time write-backs: moving the user id to the
     * long key and creating the device uuid.
     */
    private void loadSettings(Context ctx) {
        account = preferences.getString(ACCOUNT_KEY, null);
        accountName = preferences.getString(ACCOUNT_NAME_KEY, null);
        upToken = preferences.getString(UP_KEY, null);
        password = preferences.getString(PWD_KEY, null);
        loginType = preferences.getInt(LOGIN_TYPE_KEY, 0);
        uid = preferences.getString(UID_KEY, null);
        openPlatform = preferences.getInt(OPEN_PLATFORM_KEY, -1);
        versionCode = preferences.getInt(VERSION_CODE_KEY, 0);
        bootVersionCode = preferences.getInt(BOOT_VERSION_CODE_KEY, 0);
        applyLiveFace = preferences.getString(APPLY_LIVE_FACE_KEY, null);
        modePlay = preferences.getInt(MODE_PLAY_KEY, 7);
        videoDecodeMode = preferences.getInt(VIDEO_DECODE_MODE_KEY, 1);

        applyLiveCard = preferences.getString(APPLY_LIVE_CARD_KEY, null);
        applyLiveName = preferences.getString(APPLY_LIVE_NAME_KEY, null);
        applyLivePhone = preferences.getString(APPLY_LIVE_PHONE_KEY, null);
        applyLivePoster = preferences.getString(APPLY_LIVE_POSTER_KEY, null);

        profile.setAvatarUrl(preferences.getString(AVATAR_URL_KEY, null));
        profile.setAvatarUrl1280(preferences.getString(AVATAR_URL_1280_KEY, null));
        profile.setAvatarUrlOriginal(preferences.getString(AVATAR_URL_ORIGINAL_KEY, null));
        profile.setSex(preferences.getInt(SEX_KEY, 1));
        profile.setCityId(preferences.getInt(CITY_ID_KEY, 0));
        profile.setIpCityId(preferences.getInt(IP_CITY_ID_KEY, 0));

        // Migration: when the long key is absent (-1), the old int key is read (0 if it is also
        // absent) and saved under the long key, so the next load takes the direct path. For
        // example, a stored UserId of 1234 becomes NewUserId 1234.
        long userid = preferences.getLong(NEW_USER_ID_KEY, -1L);
        if (userid == -1L) {
            userid = preferences.getInt(USER_ID_KEY, 0);
            setUserIdAndSave(userid);
        }
        profile.setUserId(userid);
        profile.setUserLuckyId(preferences.getInt(USER_LUCKY_ID_KEY, 0));
        profile.setUserLuckyNewIdType(preferences.getInt(USER_LUCKY_NEW_ID_TYPE_KEY, 0));
        profile.setUserLuckyIdType(preferences.getInt(USER_LUCKY_ID_TYPE_KEY, 0));
        profile.setNickName(preferences.getString(NICK_NAME_KEY, null));
        profile.setActorTag(preferences.getInt(ACTOR_TAG_KEY, 0));
        // getLong throws ClassCastException when the stored value is an Integer, so the catch
        // reads it as an int and widens it. The next saveMyProfile with a non-zero value stores it
        // as a long.
        try {
            profile.setActorCurrent(preferences.getLong(ACTOR_CURRENT_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setActorCurrent((long) preferences.getInt(ACTOR_CURRENT_KEY, 0));
        }
        try {
            profile.setActorStart(preferences.getLong(ACTOR_START_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setActorStart((long) preferences.getInt(ACTOR_START_KEY, 0));
        }
        try {
            profile.setActorEnd(preferences.getLong(ACTOR_END_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setActorEnd((long) preferences.getInt(ACTOR_END_KEY, 0));
        }
        try {
            profile.setRichCurrent(preferences.getLong(RICH_CURRENT_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setRichCurrent((long) preferences.getInt(RICH_CURRENT_KEY, 0));
        }
        try {
            profile.setRichEnd(preferences.getLong(RICH_END_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setRichEnd((long) preferences.getInt(RICH_END_KEY, 0));
        }
        try {
            profile.setRichStart(preferences.getLong(RICH_START_KEY, 0L));
        } catch (ClassCastException e) {
            profile.setRichStart((long) preferences.getInt(RICH_START_KEY, 0));
        }

        userRoomHistory = preferences.getString(USER_ROOM_HISTORY_KEY, null);
        meshowUserUpdate = preferences.getString(MESHOW_USER_UPDATE_KEY, null);
        gameUserUpdate = preferences.getString(GAME_USER_UPDATE_KEY, null);
        newVersionName = preferences.getString(NEW_VERSION_NAME_KEY, null);
        sendPhoneInfo = preferences.getBoolean(SEND_PHONE_INFO_KEY, false);
        hasNew = preferences.getBoolean(HAS_NEW_KEY, false);
        liveHallFirstHint = preferences.getBoolean(LIVE_HALL_FIRST_HINT_KEY, true);
        newLiveHallFirstHint = preferences.getBoolean(NEW_LIVE_HALL_FIRST_HINT_KEY, true);
        chatRoomNewFlagFirst = preferences.getBoolean(CHAT_ROOM_NEWFLAG_FIRST_KEY, false);
        chatFirst = preferences.getBoolean(CHAT_FIRST_KEY, true);
        firstLaunch = preferences.getBoolean(FIRST_LAUNCH_KEY, true);
        liveroomRecommendClick = preferences.getBoolean(LIVEROOM_RECOMMEND_CLICK_KEY, false);
        cellHdPlaymodeFirstHint = preferences.getBoolean(CELL_HD_PLAYMODE_FIRST_HINT_KEY, true);
        cellHdNewtipFirstHint = preferences.getBoolean(CELL_HD_NEWTIP_FIRST_HINT_KEY, true);
        shortcutCreated = preferences.getBoolean(SHORTCUT_CREATED_KEY, false);
        weiboToken = preferences.getString(WEIBO_TOKEN_KEY, null);
        weiboUid = preferences.getString(WEIBO_UID_KEY, null);
        weiboExpires = preferences.getLong(WEIBO_EXPRES_KEY, 0L);
        stealthMode = preferences.getBoolean(STEALTH_KEY, false);
        stealthName = preferences.getString(STEALTH_NAME_KEY, null);
        stealthFirst = preferences.getBoolean(STEALTH_FIRST_KEY, true);
        phoneNumber = preferences.getString(PHONE_NUM_KEY, null);
        deviceUuid = preferences.getString(DEVICE_UUID_KEY, null);
        qqToken = preferences.getString(QQ_TOKEN_KEY, null);
        qqOpenId = preferences.getString(QQ_OPENID_KEY, null);
        qqExpires = preferences.getLong(QQ_EXPRES_KEY, 0L);
        wxToken = preferences.getString(WX_TOKEN_KEY, null);
        wxOpenId = preferences.getString(WX_OPENID_KEY, null);
        wxExpires = preferences.getLong(WX_EXPRES_KEY, 0L);
        wechatUnionId = preferences.getString(WECHAT_UNIONID_KEY, null);
        roomAnimGift = preferences.getBoolean(ROOM_ANIM_GIFT_KEY, true);
        roomAnimScreenfly = preferences.getBoolean(ROOM_ANIM_SCREENFLY_KEY, true);
        roomAnimEmo = preferences.getBoolean(ROOM_ANIM_EMO_KEY, true);
        roomNewAnimEmo = preferences.getBoolean(ROOM_NEW_ANIM_EMO_KEY, true);
        roomAnimFlow = preferences.getBoolean(ROOM_ANIM_FLOW_KEY, true);
        notifyState = preferences.getBoolean(NOTIFY_STATE_KEY, true);
        notifyTimeSwitch = preferences.getBoolean(NOTIFY_TIME_SWITCH_KEY, false);
        voiceState = preferences.getBoolean(VOICE_STATE_KEY, true);
        vibrateState = preferences.getBoolean(VIBRATE_STATE_KEY, false);
        notifyStartH = preferences.getInt(NOTIFY_START_H_KEY, 23);
        notifyStartM = preferences.getInt(NOTIFY_START_M_KEY, 0);
        notifyEndH = preferences.getInt(NOTIFY_END_H_KEY, 8);
        notifyEndM = preferences.getInt(NOTIFY_END_M_KEY, 0);
        whisperActor = preferences.getBoolean(WHISPER_ACTOR_KEY, true);
        whisperFollow = preferences.getBoolean(WHISPER_FOLLOW_KEY, true);
        whisperAll = preferences.getBoolean(WHISPER_ALL_KEY, false);
        // The default is the current value of ConfigManager2.enabled, so an absent key leaves that
        // static flag unchanged.
        ConfigManager2.enabled = preferences.getBoolean(DEBUG_STATUS_KEY, ConfigManager2.enabled);
        roomToFamilyWarn = preferences.getBoolean(ROOM_TO_FAMILY_WARN_KEY, true);
        roomPlayMode2g = preferences.getInt(ROOM_PLAY_MODE_2G_KEY, 4);
        roomPlayModeWifi = preferences.getInt(ROOM_PLAY_MODE_WIFI_KEY, 1);
        publishRefresh = preferences.getBoolean(PUBLISH_REFRESH_KEY, false);
        uni3GNetMob = preferences.getString(UNI_3G_NET_MOB_KEY, null);
        uni3GNetNew = preferences.getBoolean(UNI_3G_NET_NEW_KEY, true);
        uniSimImei = preferences.getString(UNI_SIM_IMEI_KEY, null);
        uni3GNetBuyState = preferences.getInt(UNI_3G_NET_BUY_STATE_KEY, 3);
        uni3GNetUser = preferences.getBoolean(UNI_3G_NET_USER, false);
        messageCount = preferences.getInt(TVK_NEW_MESSAGE_COUNT, 0);
        messageShowFlag = preferences.getBoolean(TVK_NEW_MESSAGE_SHOW_FLAG, true);

        needSetPassword = preferences.getBoolean(IS_NEED_SET_PASSWORD_KEY, false);
        // Only the first load replaces the -2 marker. The stored default of -1 means no
        // orientation has been saved yet.
        if (lastOrientation == -2) {
            lastOrientation = preferences.getInt(LAST_ORIENTATION_KEY, -1);
        }
        // Recomputed on every load and never stored. It also seeds deviceUuid the first time that
        // uuid is empty.
        deviceInfo = CommonUtils.getDeviceIdHash(ctx);
        // The device uuid is made once: from the device id hash, or at random where there is none.
        if (TextUtils.isEmpty(deviceUuid)) {
            // A random UUID string is 36 characters; removing its four dashes leaves 32 hex
            // digits. setDeviceUuid commits the result, so this branch runs only until a uuid is
            // stored.
            setDeviceUuid(!TextUtils.isEmpty(deviceInfo) ? deviceInfo : java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        lastGameVersionTime = preferences.getLong(LAST_GAMEVERSION_TIME_KEY, -1L);
        roomGameVersion = preferences.getString(ROOM_GAMEVERSION_KEY, "");

        roomTheme = preferences.getString(ROOM_THEME_KEY, null);
        liveFinishFromNtf = preferences.getBoolean(IS_LIVE_FINISH_FROM_NTF, false);
        if (messageReadRecord != null) {
            // The key ends with the user id loaded just above, for example
            // messageLastReadTime1234. An absent key passes an empty string to parseJson.
            messageReadRecord.parseJson(preferences.getString(MESSAGE_LAST_READ_TIME_KEY + getUserId(), ""));
        }
        payModeRemember = preferences.getInt(PAY_MODE_REMEMBER_KEY, 0);
        dynamicImgFirst = preferences.getBoolean(DYNAMIC_IMG_FIRST_KEY, true);
        hasShowFourYear = preferences.getBoolean(HAS_SHOW_FOUR_YEAR_KEY, false);
        fourYearVersion = preferences.getInt(FOUR_YEAR_VERSION_KEY, 0);

        hasShowNameCardTopGuide = preferences.getBoolean(HAS_SHOW_NAME_CARD_TOP_GUIDE_KEY, false);

        hasAllowMicPermission = preferences.getBoolean(HAS_ALLOW_MIC_PERMISSION, false);
        hasForbiddenMicPermission = preferences.getBoolean(HAS_FORBIDDEN_MIC_PERMISSION, false);

        vrGuideFinish = preferences.getBoolean(VR_GUIDE_FINISH_KEY, false);

        // The default here is 0, not the 3 the field starts with.
        vrGiftGuideTimes = preferences.getInt(VR_GIFT_GUIDE_TIMES_KEY, 0);

        hasShowDanmaTip = preferences.getBoolean(HAS_SHOW_DANMA_TIP_KEY, false);
        vrMicOn = preferences.getBoolean(VR_MIC_ON_KEY, true);
    }

    /**
     * Removes a key that is no longer read. Running it on every start keeps the key gone even if
     * an older write brings it back.
     */
    private void clearObsoleteKeys() {
        Editor ed = preferences.edit();
        ed.remove(ROOM_ANIM_VIEW_NOTIFY_KEY);
        ed.commit();
    }

    /**
     * Sets the profile user id, which is separate from the user id that getUserId returns and
     * setUserIdAndSave stores. Nothing is persisted; clearSession uses this to set it to 0.
     */
    public void setUserId(long id) {
        if (profile != null) {
            profile.setProfileUserId(id);
        }
    }

    /**
     * profile is set in the constructor and replaced, never nulled, by logout. Fallbacks such as
     * -1 here apply only if it were null.
     */
    public long getProfileUserId() {
        if (profile != null)
            return profile.getProfileUserId();
        return -1L;
    }

    public void setProfileInt(int id) {
        if (profile != null) {
            profile.setProfileInt(id);
        }
    }

    public int getProfileInt() {
        if (profile != null)
            return profile.getProfileInt();
        return 0;
    }

    public void setProfileLong(long item) {
        if (profile != null)
            profile.setProfileLong(item);
    }

    public long getProfileLong() {
        if (profile != null)
            return profile.getProfileLong();
        return 0;
    }

    /**
     * True only when the profile int is non-zero and the profile long is positive. For example, an
     * int of 3 with a long of 0 gives false.
     */
    public boolean isLoggedInWithProfile() {
        return getProfileInt() != 0 && getProfileLong() > 0;
    }

    /**
     * 判断[用户Id]是否代表当前用户
     */
    public boolean isCurrentUser(long id) {
        // In stealth mode the stealth user id also counts as the current user; outside stealth
        // mode only the real user id matches.
        return id == getUserId()
                || (isStealth() && id == getStealthUserId());
    }

    public int getFollowState() {
        if (profile != null)
            return profile.getFollowState();
        return -1;
    }

    public void setVipType(int item) {
        if (profile != null)
            profile.setVipType(item);
    }

    public int getVipType() {
        if (profile != null)
            return profile.getVipType();
        return -1;
    }

    public int getUserLuckyId() {
        if (profile != null)
            return profile.getUserLuckyId();
        return -1;
    }

    public int getSex() {
        if (profile != null)
            return profile.getSex();
        return -1;
    }

    public String getAvatarUrl() {
        if (profile != null)
            return profile.getAvatarUrl();
        return null;
    }

    public String getNickName() {
        if (profile != null)
            return profile.getNickName();
        return null;
    }

    public void setProfileString(String item) {
        if (profile != null)
            profile.setProfileString(item);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * A masked number (containing *) of the same length as the stored one is ignored when its
     * visible part matches, so a masked value cannot overwrite the full stored number. Any other
     * value, including null or empty, is stored and committed.
     */
    public void setPhoneNumber(String item) {
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(item) && item.contains("*") && item.length() == phoneNumber.length()) {
            // When the last character is *, the visible part is the prefix before the first *. For
            // example, stored 12345678901 and item 123******** share the prefix 123, so the item
            // is ignored.
            if (item.lastIndexOf("*") == item.length() - 1) {
                int end = item.indexOf("*");
                // end > 0 excludes items that start with *. An item of all stars has end 0, so it
                // is stored.
                if (end > 0 && phoneNumber.substring(0, end).equals(item.substring(0, end))) {
                    return;
                }
            } else {
                // Otherwise the text after the last * is compared. For example, 123****8901
                // against 12345678901 compares 8901 with 8901, so the item is ignored.
                if (phoneNumber.substring(item.lastIndexOf("*") + 1).equals(item.substring(item.lastIndexOf("*") + 1))) {
                    return;
                }
            }
        }

        phoneNumber = item;
        Editor editor = preferences.edit();
        editor.putString(PHONE_NUM_KEY, item);
        editor.commit();
    }

    /**
     * Changes the static flag immediately and persists it; loadSettings restores it on the next
     * start.
     */
    public void setDebugStatus(boolean debug){
        ConfigManager2.enabled = debug;
        Editor editor = preferences.edit();
        editor.putBoolean(DEBUG_STATUS_KEY, debug);
        editor.commit();
    }

    /**
     * Each of these profile setters updates the held profile and then commits the single matching
     * key.
     */
    public void setAvatarUrl(String url) {
        profile.setAvatarUrl(url);
        Editor editor = preferences.edit();
        editor.putString(AVATAR_URL_KEY, url);
        editor.commit();
    }

    public String getAvatarUrl1280() {
        return profile.getAvatarUrl1280();
    }

    public void setAvatarUrl1280(String url) {
        profile.setAvatarUrl1280(url);
        Editor editor = preferences.edit();
        editor.putString(AVATAR_URL_1280_KEY, url);
        editor.commit();
    }

    public void setNickName(String nickName) {
        LogUtils2.info(TAG, "setNickName->" + nickName);
        profile.setNickName(nickName);

        Editor editor = preferences.edit();
        editor.putString(NICK_NAME_KEY, nickName);
        editor.commit();
    }

    public void setSex(int sex) {
        LogUtils2.info(TAG, "setSex->" + sex);
        profile.setSex(sex);
        Editor editor = preferences.edit();
        editor.putInt(SEX_KEY, sex);
        editor.commit();
    }

    /**
     * Reads the gender field directly, which is separate from getSex. saveMyProfile copies gender
     * only when it is non-zero, and it is not persisted.
     */
    public int getGender() {
        return profile.gender;
    }

    /**
     * Held in memory only. saveMyProfile overwrites it when a non-zero, different state arrives.
     */
    public void setFollowState(int item) {
        profile.setFollowState(item);
    }

    /**
     * A null list is ignored so a failed fetch does not wipe the known follows; an empty one
     * clears them (the last follow was removed). The count comes from the comma split, e.g.
     * "11,22,33" gives 3, and "" gives 0.
     */
    public void setFollowIds(StringBuilder item) {
        LogUtils2.info(TAG, "setFollowIds->" + item);
        // 避免清空数据
        if (item == null) {
            return;
        }
        profile.setFollowCount(item.length() == 0 ? 0 : item.toString().split(",").length);
        profile.setFollowIds(item.toString());
    }

    /**
     * The flag methods pass straight through to the held profile and are not persisted.
     */
    public void addProfileFlag(long value) {
        profile.addFlag(value);
    }

    public void removeProfileFlag(long value) {
        profile.removeFlag(value);
    }

    public boolean hasProfileFlag(long flag) {
        return profile.hasFlag(flag);
    }

    public String getFollowIds() {
        return profile.getFollowIdBuffer();
    }

    /**
     * The profile holds the light state as 1 or 0, while the file holds it as a boolean.
     */
    public void setLuckyLight(boolean flag) {
        profile.setLuckyIsLight(flag ? 1 : 0);
        Editor editor = preferences.edit();
        editor.putBoolean(USER_LUCKY_IS_LIGHT_KEY, flag);
        editor.commit();
    }

    public ArrayList<PhotoItem> getProfileList() {
        return profile.getPhotoList();
    }

    public void addProfileItem(PhotoItem item) {
        if (item != null)
            profile.addPhoto(item);
    }

    /**
     * Replaces the photo list as given. saveMyProfile does the same only when the incoming list is
     * non-empty.
     */
    public void setProfileList(ArrayList<PhotoItem> list) {
        profile.setPhotos(list);
    }

    public int getRatingLevel() {
        return profile.getRatingLevel();
    }

    public int getFollowCount() {
        return profile.getFollowCount();
    }

    public void setFollowCount(int item) {
        profile.setFollowCount(item);
    }

    public PhotoAlbum getProfile() {
        return profile;
    }

    /**
     * After the commit, the read record is reparsed from the key for the new id, because that key
     * includes the id. An id with no stored record parses an empty string.
     */
    public void setUserIdAndSave(long userId) {
        profile.setUserId(userId);
        Editor editor = preferences.edit();
        editor.putLong(NEW_USER_ID_KEY, userId);
        editor.commit();
        if (messageReadRecord != null) {
            messageReadRecord.parseJson(preferences.getString(MESSAGE_LAST_READ_TIME_KEY + getUserId(), ""));
        }
    }

    public void setLuckyId(int id) {
        profile.setUserLuckyId(id);
        Editor editor = preferences.edit();
        editor.putInt(USER_LUCKY_ID_KEY, id);
        editor.commit();
    }

    public void setLuckyNewIdType(int type) {
        profile.setUserLuckyNewIdType(type);
        Editor editor = preferences.edit();
        editor.putInt(USER_LUCKY_NEW_ID_TYPE_KEY, type);
        editor.commit();
    }

    public void setApplyLiveName(String name) {
        applyLiveName = name;

        Editor editor = preferences.edit();
        editor.putString(APPLY_LIVE_NAME_KEY, applyLiveName);
        editor.commit();
    }

    public void setApplyLivePoster(String poster) {
        applyLivePoster = poster;

        Editor editor = preferences.edit();
        editor.putString(APPLY_LIVE_POSTER_KEY, applyLivePoster);
        editor.commit();
    }

    public void setApplyLiveCard(String card) {
        applyLiveCard = card;

        Editor editor = preferences.edit();
        editor.putString(APPLY_LIVE_CARD_KEY, applyLiveCard);
        editor.commit();
    }

    public void setApplyLiveFace(String face) {
        applyLiveFace = face;

        Editor editor = preferences.edit();
        editor.putString(APPLY_LIVE_FACE_KEY, applyLiveFace);
        editor.commit();
    }

    /**
     * Writes the profile's field directly, since no setter is used, and then commits the key.
     */
    public void setLuckyIconType(int type) {
        profile.luckyIconType = type;
        Editor editor = preferences.edit();
        editor.putInt(USER_LUCKY_ICON_TYPE_KEY, type);
        editor.commit();
    }

    /**
     * Copies lastSeen, displayName and sequence only when they are set (non-zero or non-blank),
     * but always copies the last message and count, even when they are null or 0. Nothing is
     * persisted. getDisplayName must not return null, or trim() throws.
     */
    public void applyBaseInfo(UserProfile item) {
        if (item.getLastSeen() != 0)
            profile.setLastSeen(item.getLastSeen());
        if (!item.getDisplayName().trim().equals(""))
            profile.setDisplayName(item.getDisplayName());
        if (item.getSequence() != 0)
            profile.setSequence(item.getSequence());

        profile.setLastMessage(item.getLastMessage());
        profile.setMsgCount(item.getMsgCount());
    }

    public String getApplyLiveName() {
        return applyLiveName;
    }

    public String getApplyLiveCard() {
        return applyLiveCard;
    }

    public String getApplyLivePoster() {
        return applyLivePoster;
    }

    public String getApplyLiveFace() {
        return applyLiveFace;
    }

    /**
     * Handles new profile data and saves
     *
     * @param profile 新数据
     */
    public void saveMyProfile(PhotoAlbum profile) {
        LogUtils2.info(TAG, "saveMyProfile->" + profile);
        Editor editor = preferences.edit();
        // Here profile is the parameter and this.profile is the held profile, a naming split that
        // holds throughout the method.
        applyBaseInfo(profile);

        if (profile.getMedals() != null) {
            this.profile.setMedals(profile.getMedals());
        }

        if (profile.getHonorMedals() != null) {
            this.profile.setHonorMedals(profile.getHonorMedals());
        }

        // Zero means absent, so a response without a profile user id keeps the held one.
        if (profile.getProfileUserId() != 0)
            this.profile.setProfileUserId(profile.getProfileUserId());

        // 手机号码-邮箱-生日
        if (!TextUtils.isEmpty(profile.getMobile()))
            this.profile.setMobile(profile.getMobile());
        if (!TextUtils.isEmpty(profile.getEmail()))
            this.profile.setEmail(profile.getEmail());
        if (!TextUtils.isEmpty(profile.getBirthday()))
            this.profile.setBirthday(profile.getBirthday());

        if (profile.getRatingLevel() != 0) {
            this.profile.setRatingLevel(profile.getRatingLevel());
        }

        // Follow ids are replaced only by a non-empty string that differs from the held one. For
        // example, an empty buffer keeps the current ids.
        String ids = null;
        if (profile.getFollowIdBuffer() != null) {
            ids = profile.getFollowIdBuffer().toString();
        }

        if (!TextUtils.isEmpty(ids) && !ids.equals(this.profile.getFollowIdBuffer())) {
            this.profile.setFollowIds(profile.getFollowIdBuffer().toString());
        }

        // -1 marks an unknown count. 0 is copied, so a user who has removed every follow is
        // recorded as having none.
        if (profile.getFollowCount() != -1) {
            this.profile.setFollowCount(profile.getFollowCount());
        }

        if (profile.gender != 0) {
            this.profile.gender = profile.gender;
        }

        // A zero city id means unknown. It is neither applied nor written, so the stored city
        // survives a response that lacks it.
        if (profile.getCityId() != 0) {
            this.profile.setCityId(profile.getCityId());
            editor.putInt(CITY_ID_KEY, profile.getCityId());
            this.profile.setCityId(profile.getCityId());
        }

        if (profile.getIpCityId() != 0) {
            this.profile.setIpCityId(profile.getIpCityId());
            editor.putInt(IP_CITY_ID_KEY, profile.getIpCityId());
            this.profile.setIpCityId(profile.getIpCityId());
        }

        String avatarUrl = profile.getAvatarUrl();
        // The avatar keys are written only when a non-empty url differs from the held one, which
        // saves a redundant put.
        if (!TextUtils.isEmpty(avatarUrl) && !profile.getAvatarUrl().equals(this.profile.getAvatarUrl())) {
            this.profile.setAvatarUrl(avatarUrl);
            editor.putString(AVATAR_URL_KEY, avatarUrl);
        }

        String avatarUrl1280 = profile.getAvatarUrl1280();
        if (!TextUtils.isEmpty(avatarUrl1280)
                && !profile.getAvatarUrl1280().equals(this.profile.getAvatarUrl1280())) {
            this.profile.setAvatarUrl1280(avatarUrl1280);
            editor.putString(AVATAR_URL_1280_KEY, avatarUrl1280);
        }

        String avatarUrlOriginal = profile.getAvatarUrlOriginal();
        if (!TextUtils.isEmpty(avatarUrlOriginal)
                && !profile.getAvatarUrlOriginal().equals(this.profile.getAvatarUrlOriginal())) {
            this.profile.setAvatarUrlOriginal(avatarUrlOriginal);
            editor.putString(AVATAR_URL_ORIGINAL_KEY, avatarUrlOriginal);
        }

        String nickName = profile.getNickName();
        // A null or empty nickname keeps the held one.
        if (nickName != null && !"".equals(nickName) && !nickName.equals(this.profile.getNickName())) {
            this.profile.setNickName(nickName);
            editor.putString(NICK_NAME_KEY, nickName);
        }

        if (profile.getFollowState() != 0 && profile.getFollowState() != this.profile.getFollowState()) {
            this.profile.setFollowState(profile.getFollowState());
        }

        // Sex is copied and written whenever it differs, including 0, unlike most fields here.
        if (profile.getSex() != this.profile.getSex()) {
            this.profile.setSex(profile.getSex());
            editor.putInt(SEX_KEY, profile.getSex());
        }

        // A new user id is stored as a long, and the read record is reparsed from that id's key.
        // This editor never touches the record key, so reading it before the commit gives the
        // stored value.
        if (profile.getUserId() != 0) {
            this.profile.setUserId(profile.getUserId());
            editor.putLong(NEW_USER_ID_KEY, profile.getUserId());
            if (messageReadRecord != null) {
                messageReadRecord.parseJson(preferences.getString(MESSAGE_LAST_READ_TIME_KEY + getUserId(), ""));
            }
        }
        if (profile.getUserLuckyId() != 0) {
            this.profile.setUserLuckyId(profile.getUserLuckyId());
            editor.putInt(USER_LUCKY_ID_KEY, profile.getUserLuckyId());
        }

        if (profile.getUserLuckyIdType() != 0) {
            this.profile.setUserLuckyIdType(profile.getUserLuckyIdType());
            editor.putInt(USER_LUCKY_ID_TYPE_KEY, profile.getUserLuckyIdType());
        }

        if (profile.getUserLuckyNewIdType() != 0) {
            this.profile.setUserLuckyNewIdType(profile.getUserLuckyNewIdType());
            editor.putInt(USER_LUCKY_NEW_ID_TYPE_KEY, profile.getUserLuckyNewIdType());
        }

        if (profile.getLuckyIsLight() != 0) {
            this.profile.setLuckyIsLight(profile.getLuckyIsLight());
        }

        // An empty list keeps the held photos; getPhotoList must not return null.
        if (profile.getPhotoList().size() != 0)
            this.profile.setPhotos(profile.getPhotoList());
        // 个播tag 信息存入
        if (profile.getActorTag() != 0) {
            // A zero tag still puts 0 into the editor but leaves the held tag unchanged.
            this.profile.setActorTag(profile.getActorTag());
            editor.putInt(ACTOR_TAG_KEY, profile.getActorTag());
        } else {
            editor.putInt(ACTOR_TAG_KEY, 0);
        }
        if (profile.getActorCurrent() != 0) {
            this.profile.setActorCurrent(profile.getActorCurrent());
            editor.putLong(ACTOR_CURRENT_KEY, profile.getActorCurrent());
        }
        if (profile.getActorEnd() != 0) {
            this.profile.setActorEnd(profile.getActorEnd());
            editor.putLong(ACTOR_END_KEY, profile.getActorEnd());
        }
        if (profile.getActorStart() != 0) {
            this.profile.setActorStart(profile.getActorStart());
            editor.putLong(ACTOR_START_KEY, profile.getActorStart());
        }

        // 巨星特权信息
        if (profile.getRichCurrent() != 0) {
            this.profile.setRichCurrent(profile.getRichCurrent());
            editor.putLong(RICH_CURRENT_KEY, profile.getRichCurrent());
        }
        if (profile.getRichEnd() != 0) {
            this.profile.setRichEnd(profile.getRichEnd());
            editor.putLong(RICH_END_KEY, profile.getRichEnd());
        }
        if (profile.getRichStart() != 0) {
            this.profile.setRichStart(profile.getRichStart());
            editor.putLong(RICH_START_KEY, profile.getRichStart());
        }

        if (profile.getVipType() != 0) {
            this.profile.setVipType(profile.getVipType());
        }

        if (profile.getRoomMode() != 0) {
            this.profile.setRoomMode(profile.getRoomMode());
        }

        if (profile.getStatus() != 0) {
            this.profile.setStatus(profile.getStatus());
        }

        if (profile.getRank() != 0) {
            this.profile.setRank(profile.getRank());
        }

        if (!TextUtils.isEmpty(profile.getProfileString())) {
            this.profile.setProfileString(profile.getProfileString());
        }

        // Copied without any check, so a null signature in the response replaces the held one.
        this.profile.setSignature(profile.getSignature());

        // 可以为0
        if (profile.getProfileInt() >= 0) {
            // Negative values are skipped. For example, -1 leaves the held value, while 0 is
            // copied.
            this.profile.setProfileInt(profile.getProfileInt());
        }

        if (profile.getProfileLong() >= 0) {
            this.profile.setProfileLong(profile.getProfileLong());
        }

        // The single commit for every key put above. The in-memory changes have already happened
        // even if the write fails.
        editor.commit();
    }

    /**
     * @return 是否需要登录
     */
    public boolean needsLogin() {
        // With an open platform (not -1), a missing uid means login is needed. Without one, login
        // is needed when account, up token and phone number are all empty. A held token turns
        // either result to false; for example, platform 2 with an empty uid gives true when the
        // token is null and false when it is set.
        boolean needsLogin = false;
        if (openPlatform != -1 && TextUtils.isEmpty(uid)) {
            needsLogin = true;
        } else if (openPlatform == -1 && TextUtils.isEmpty(account) && TextUtils.isEmpty(upToken) && TextUtils.isEmpty(phoneNumber)) {
            needsLogin = true;
        }

        return needsLogin && token == null;
    }

    public boolean isGuest() {
        // True only when no credential of any kind is held. Unlike needsLogin, it ignores the
        // in-memory token.
        return TextUtils.isEmpty(account)
                && TextUtils.isEmpty(upToken)
                && TextUtils.isEmpty(uid)
                && openPlatform == -1
                && TextUtils.isEmpty(phoneNumber);
    }

    public void setPublishRefresh(boolean b) {
        publishRefresh = b;
        Editor editor = preferences.edit();
        editor.putBoolean(PUBLISH_REFRESH_KEY, b);
        editor.commit();
    }

    public void setFirstFillMoney(int firstFillMoney) {
        LogUtils2.info(TAG, "set first fillmoney===" + firstFillMoney);
        // Held in memory only; logout puts back 2.
        this.firstFillMoney = firstFillMoney;
    }

    public int getFirstFillMoney() {
        return firstFillMoney;
    }

    public void setFirstFillMoneyList(List<NamePair> firstFillMoneyList) {
        // Null or empty input keeps the old list. Otherwise its elements are copied into the
        // existing held list object, so later changes to the argument list are not seen.
        if (firstFillMoneyList != null && firstFillMoneyList.size() > 0) {
            LogUtils2.info(TAG, "set first fillmoney listsize = " + firstFillMoneyList.size());
            if (this.firstFillMoneyList != null) {
                this.firstFillMoneyList.clear();
                this.firstFillMoneyList.addAll(firstFillMoneyList);
            }
        }
    }

    public void setRoomAnimGift(boolean b) {
        roomAnimGift = b;
        Editor editor = preferences.edit();
        editor.putBoolean(ROOM_ANIM_GIFT_KEY, b);
        editor.commit();
    }

    public void setRoomAnimScreenfly(boolean b) {
        roomAnimScreenfly = b;
        Editor editor = preferences.edit();
        editor.putBoolean(ROOM_ANIM_SCREENFLY_KEY, b);
        editor.commit();
    }

    public void setRoomNewAnimEmo(boolean b) {
        roomNewAnimEmo = b;
        Editor editor = preferences.edit();
        editor.putBoolean(ROOM_NEW_ANIM_EMO_KEY, b);
        editor.commit();
    }

    public void setRoomAnimFlow(boolean b) {
        roomAnimFlow = b;
        Editor editor = preferences.edit();
        editor.putBoolean(ROOM_ANIM_FLOW_KEY, b);
        editor.commit();
    }

    public boolean isRoomAnimGift() {
        return roomAnimGift;
    }

    public boolean isRoomAnimScreenfly() {
        return roomAnimScreenfly;
    }

    public boolean isRoomNewAnimEmo() {
        return roomNewAnimEmo;
    }

    public boolean isRoomAnimFlow() {
        return roomAnimFlow;
    }

    public boolean isNotifyState() {
        return notifyState;
    }

    public boolean isNotifyTimeSwitch() {
        return notifyTimeSwitch;
    }

    /**
     * The end time comes before the start time in the parameter list, so callers must pass them in
     * that order. The time switch itself is left as it is.
     */
    public void saveNotifySettings(
            boolean notifyState, boolean vibrateState, boolean voiceState,
            int notifyEndH, int notifyEndM, int notifyStartH, int notifyStartM,
            boolean whisperActor, boolean whisperFollow, boolean whisperAll) {
        this.notifyState = notifyState;
        this.vibrateState = vibrateState;
        this.voiceState = voiceState;
        this.notifyStartH = notifyStartH;
        this.notifyStartM = notifyStartM;
        this.notifyEndH = notifyEndH;
        this.notifyEndM = notifyEndM;
        this.whisperActor = whisperActor;
        this.whisperFollow = whisperFollow;
        this.whisperAll = whisperAll;

        Editor editor = preferences.edit();
        editor.putBoolean(VOICE_STATE_KEY, this.voiceState);
        editor.putBoolean(VIBRATE_STATE_KEY, this.vibrateState);
        editor.putBoolean(NOTIFY_STATE_KEY, this.notifyState);
        editor.putInt(NOTIFY_START_H_KEY, this.notifyStartH);
        editor.putInt(NOTIFY_START_M_KEY, this.notifyStartM);
        editor.putInt(NOTIFY_END_H_KEY, this.notifyEndH);
        editor.putInt(NOTIFY_END_M_KEY, this.notifyEndM);
        editor.putBoolean(WHISPER_ACTOR_KEY, this.whisperActor);
        editor.putBoolean(WHISPER_FOLLOW_KEY, this.whisperFollow);
        editor.putBoolean(WHISPER_ALL_KEY, this.whisperAll);
        editor.commit();
    }

    /**
     * fix is the time switch. Only the switch and the four time fields are changed and committed.
     */
    public void saveNotifyTimeSettings(
            boolean fix, int notifyEndH, int notifyEndM,
            int notifyStartH, int notifyStartM) {
        this.notifyTimeSwitch = fix;
        this.notifyStartH = notifyStartH;
        this.notifyStartM = notifyStartM;
        this.notifyEndH = notifyEndH;
        this.notifyEndM = notifyEndM;
        Editor editor = preferences.edit();
        editor.putBoolean(NOTIFY_TIME_SWITCH_KEY, this.notifyTimeSwitch);
        editor.putInt(NOTIFY_START_H_KEY, this.notifyStartH);
        editor.putInt(NOTIFY_START_M_KEY, this.notifyStartM);
        editor.putInt(NOTIFY_END_H_KEY, this.notifyEndH);
        editor.putInt(NOTIFY_END_M_KEY, this.notifyEndM);
        editor.commit();
    }

    public boolean isVoiceState() {
        return voiceState;
    }

    public boolean isVibrateState() {
        return vibrateState;
    }

    public boolean isWhisperActor() {
        return whisperActor;
    }

    public boolean isWhisperFollow() {
        return whisperFollow;
    }

    public boolean isWhisperAll() {
        return whisperAll;
    }

    public int getNotifyStartH() {
        return notifyStartH;
    }

    public int getNotifyStartM() {
        return notifyStartM;
    }

    public int getNotifyEndH() {
        return notifyEndH;
    }

    public int getNotifyEndM() {
        return notifyEndM;
    }

    /**
     * Restores the same defaults used by the field initialisers and loadSettings, in memory and in
     * the file, with one commit.
     */
    public void resetNotifySettings() {
        this.whisperActor = true;
        this.whisperFollow = true;
        this.whisperAll = false;
        this.notifyState = true;
        this.voiceState = true;
        this.vibrateState = false;
        this.notifyTimeSwitch = false;
        this.notifyStartH = 23;
        this.notifyStartM = 0;
        this.notifyEndH = 8;
        this.notifyEndM = 0;

        Editor editor = preferences.edit();
        editor.putBoolean(NOTIFY_STATE_KEY, this.whisperActor);
        editor.putBoolean(VOICE_STATE_KEY, this.voiceState);
        editor.putBoolean(VIBRATE_STATE_KEY, this.vibrateState);
        editor.putBoolean(NOTIFY_TIME_SWITCH_KEY, this.notifyTimeSwitch);
        editor.putInt(NOTIFY_START_H_KEY, this.notifyStartH);
        editor.putInt(NOTIFY_START_M_KEY, this.notifyStartM);
        editor.putInt(NOTIFY_END_H_KEY, this.notifyEndH);
        editor.putInt(NOTIFY_END_M_KEY, this.notifyEndM);
        editor.putBoolean(WHISPER_ACTOR_KEY, this.whisperActor);
        editor.putBoolean(WHISPER_FOLLOW_KEY, this.whisperFollow);
        editor.putBoolean(WHISPER_ALL_KEY, this.whisperAll);
        editor.commit();
    }

    public boolean isNeedRefreshRoomList() {
        return needRefreshRoomList;
    }

    /**
     * Held in memory only; resetLogin also sets it.
     */
    public void setNeedRefreshRoomList(boolean b) {
        needRefreshRoomList = b;
    }

    public String getStatisticsUuid() {
        // Rereads the file on every call. The first call, or any call after the key is emptied,
        // makes a random UUID with dashes and commits it, so later calls return the same string.
        statisticsUuid = preferences.getString(STATISTICS_UUID_KEY, null);
        String uuid;
        // The case-insensitive comparison with "" just tests for an empty string.
        if (statisticsUuid != null && !statisticsUuid.equalsIgnoreCase("")) {
            uuid = statisticsUuid;
        } else {
            uuid = UUID.randomUUID().toString();
            Editor e = preferences.edit();
            e.putString(STATISTICS_UUID_KEY, uuid);
            e.commit();
        }
        return uuid;
    }

    public String getWeChatUnionId() {
        LogUtils2.info(TAG, "getWeChatUnionId = " + wechatUnionId);
        return wechatUnionId;
    }

    public void setWeChatUnionId(String weChatUnionId) {
        LogUtils2.info(TAG, "setWeChatUnionId = " + weChatUnionId);
        wechatUnionId = weChatUnionId;
        Editor editor = preferences.edit();
        editor.putString(WECHAT_UNIONID_KEY, weChatUnionId);
        editor.commit();
    }

    public boolean isWxAuthorized() {
        return wxAuthorized;
    }

    public void setWxAuthorized(boolean wxAuthorized) {
        this.wxAuthorized = wxAuthorized;
    }

    public void setWxAuthCode(String wxAuthCode) {
        this.wxAuthCode = wxAuthCode;
    }

    public String getWxAuthCode() {
        return wxAuthCode;
    }

    /**
     * Always clears the stored and held openid, token and expiry. clearAll also drops the auth
     * code and authorized flag, which are held only in memory.
     */
    public void clearWxLogin(boolean clearAll) {
        Editor e = preferences.edit();
        e.putString(WX_OPENID_KEY, null);
        e.putString(WX_TOKEN_KEY, null);
        e.putLong(WX_EXPRES_KEY, 0L);
        if (clearAll) {
            wxAuthCode = null;
            wxAuthorized = false;
        }
        wxOpenId = null;
        wxToken = null;
        wxExpires = 0L;
        e.commit();
    }

    public void saveWxLogin(String wxOpenId, String wxToken, String unionId, long expires) {
        this.wxToken = wxToken;
        this.wxOpenId = wxOpenId;
        wechatUnionId = unionId;
        // Stores an absolute expiry in seconds. For example, a current time of 1000000 s plus
        // expires of 7200 gives 1007200, so expires must be a duration in seconds.
        wxExpires = System.currentTimeMillis() / 1000L + expires;

        Editor e = preferences.edit();
        e.putString(WX_OPENID_KEY, this.wxOpenId);
        e.putString(WX_TOKEN_KEY, this.wxToken);
        e.putLong(WX_EXPRES_KEY, wxExpires);
        e.putString(WECHAT_UNIONID_KEY, unionId);
        e.commit();
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setQqAuthCode(String qqAuthCode) {
        this.qqAuthCode = qqAuthCode;
    }

    public String getQqAuthCode() {
        return qqAuthCode;
    }

    public void setQqAuthorized(boolean qqAuthorized) {
        this.qqAuthorized = qqAuthorized;
    }

    public boolean isQqAuthorized() {
        return qqAuthorized;
    }

    /**
     * Works the same way as clearWxLogin, for the qq fields.
     */
    public void clearQqLogin(boolean clearAll) {
        Editor e = preferences.edit();
        e.putString(QQ_OPENID_KEY, null);
        e.putString(QQ_TOKEN_KEY, null);
        e.putLong(QQ_EXPRES_KEY, 0L);
        if (clearAll) {
            qqAuthCode = null;
            qqAuthorized = false;
        }
        qqOpenId = null;
        qqToken = null;
        qqExpires = 0L;
        e.commit();
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void saveQqLogin(String openId, String token, int expire) {
        qqToken = token;
        qqOpenId = openId;
        // Same scheme as saveWxLogin: the current time in seconds plus the expire duration gives
        // an absolute expiry.
        qqExpires = System.currentTimeMillis() / 1000L + expire;

        Editor e = preferences.edit();
        e.putString(QQ_OPENID_KEY, qqOpenId);
        e.putString(QQ_TOKEN_KEY, qqToken);
        e.putLong(QQ_EXPRES_KEY, qqExpires);
        e.commit();
    }

    public String getQqToken() {
        return qqToken;
    }

    /**
     * The stored number is always cleared, but the held one only when clearAll is true. Without
     * it, getPhoneNumber keeps returning the old value until the next load.
     */
    public void clearPhoneNumber(boolean clearAll) {
        Editor e = preferences.edit();
        e.putString(PHONE_NUM_KEY, null);
        if (clearAll) {
            phoneNumber = null;
        }
        e.commit();
    }

    public void setWeiboLoggedIn(boolean weiboLoggedIn) {
        this.weiboLoggedIn = weiboLoggedIn;
    }

    public boolean isWeiboLoggedIn() {
        return weiboLoggedIn;
    }

    public void setWeiboRefreshToken(String miWeiboRefershToken) {
        this.weiboRefreshToken = miWeiboRefershToken;
    }

    public String getWeiboRefreshToken() {
        return weiboRefreshToken;
    }

    /**
     * Same pattern as clearWxLogin. The refresh token and the logged-in flag are held only in
     * memory and are reset only with clearAll.
     */
    public void clearWeiboLogin(boolean clearAll) {
        Editor editor = preferences.edit();
        editor.putString(WEIBO_UID_KEY, null);
        editor.putString(WEIBO_TOKEN_KEY, null);
        editor.putLong(WEIBO_EXPRES_KEY, 0L);
        if (clearAll) {
            weiboRefreshToken = null;
            weiboLoggedIn = false;
        }
        weiboToken = null;
        weiboUid = null;
        weiboExpires = 0L;
        editor.commit();
    }

    public String getWeiboUid() {
        return weiboUid;
    }

    public boolean isWeiboSessionValid() {
        boolean result = false;
        if (weiboToken != null) {
            LogUtils2.debug(TAG, "======weibotest isWeiboSessionValid, miWeiboExpires = "
                            + weiboExpires);

            // Valid while the token is non-empty and the expiry, in seconds, is still in the
            // future. For example, an expiry of 1007200 is valid at 1007199 but not at 1007200.
            if (!TextUtils.isEmpty(weiboToken)
                    && (weiboExpires - System.currentTimeMillis() / 1000L > 0L)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isStealth() {
        return stealthMode;
    }

    public void setStealth(boolean isStealth) {
        this.stealthMode = isStealth;
        Editor editor = preferences.edit();
        editor.putBoolean(STEALTH_KEY, this.stealthMode);
        editor.commit();
    }

    public void setStealthName(String nickName) {
        this.stealthName = nickName;
        Editor editor = preferences.edit();
        editor.putString(STEALTH_NAME_KEY, this.stealthName);
        editor.commit();
    }

    public boolean isStealthFirst() {
        return stealthFirst;
    }

    public void setStealthFirst(boolean stealthFirst) {
        this.stealthFirst = stealthFirst;
        Editor editor = preferences.edit();
        editor.putBoolean(STEALTH_FIRST_KEY, this.stealthFirst);
        editor.commit();
    }

    public boolean isShortcutCreated() {
        return shortcutCreated;
    }

    public void setShortcutCreated(boolean shortcutCreated) {
        this.shortcutCreated = shortcutCreated;
        Editor editor = preferences.edit();
        editor.putBoolean(SHORTCUT_CREATED_KEY, this.shortcutCreated);
        editor.commit();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.firstLaunch = isFirstLaunch;
        Editor editor = preferences.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY, firstLaunch);
        editor.commit();
    }

    public void setChatRoomNewFlagFirst(boolean isFirst) {
        chatRoomNewFlagFirst = isFirst;
        Editor editor = preferences.edit();
        editor.putBoolean(CHAT_ROOM_NEWFLAG_FIRST_KEY, chatRoomNewFlagFirst);
        editor.commit();
    }

    public boolean isChatRoomNewFlagFirst() {
        return chatRoomNewFlagFirst;
    }

    public String getUni3GNetMob() {
        return uni3GNetMob;
    }

    public void setUni3GNetMob(String uni3GNetMob) {
        this.uni3GNetMob = uni3GNetMob;
        Editor editor = preferences.edit();
        editor.putString(UNI_3G_NET_MOB_KEY, this.uni3GNetMob);
        // The uni3GNet setters write with apply(), so the disk write finishes after return, unlike
        // the commit() most setters use.
        editor.apply();
    }

    public String getUniSimImei() {
        return uniSimImei;
    }

    public void setUniSimImei(String uniSimImei) {
        this.uniSimImei = uniSimImei;
        Editor editor = preferences.edit();
        editor.putString(UNI_SIM_IMEI_KEY, uniSimImei);
        editor.apply();
    }

    public int getUni3GNetBuyState() {
        return uni3GNetBuyState;
    }

    public void setUni3GNetBuyState(int uni3GNetBuyState) {
        this.uni3GNetBuyState = uni3GNetBuyState;
        Editor editor = preferences.edit();
        editor.putInt(UNI_3G_NET_BUY_STATE_KEY, this.uni3GNetBuyState);
        editor.apply();
    }

    public boolean isUni3GNetUser() {
        return uni3GNetUser;
    }

    public void setUni3GNetUser(boolean bIsUni3GNetUser) {
        uni3GNetUser = bIsUni3GNetUser;
        Editor editor = preferences.edit();
        editor.putBoolean(UNI_3G_NET_USER, uni3GNetUser);
        editor.apply();
    }

    public boolean isUni3GNetFlowExceedPlay() {
        return uni3GNetFlowExceedPlay;
    }

    public void setUni3GNetFlowExceedPlay(boolean bUni3GNetFlowExceedPlay) {
        uni3GNetFlowExceedPlay = bUni3GNetFlowExceedPlay;
        Editor editor = preferences.edit();
        editor.putBoolean(UNI_3G_NET_FLOW_EXCEED_PLAY, bUni3GNetFlowExceedPlay);
        editor.apply();
    }

    public boolean isUni3GNetFlowExceedDlgShow() {
        return uni3GNetFlowExceedDlgShow;
    }

    public void setUni3GNetFlowExceedDlgShow(boolean bUni3GNetFlowExceedDlgShow) {
        uni3GNetFlowExceedDlgShow = bUni3GNetFlowExceedDlgShow;
        Editor editor = preferences.edit();
        editor.putBoolean(UNI_3G_NET_FLOW_EXCEED_DLG_SHOW, bUni3GNetFlowExceedDlgShow);
        editor.apply();
    }

    public boolean isUni3GNetNew() {
        return uni3GNetNew;
    }

    public void setUni3GNetNew(boolean isUni3GNetNew) {
        uni3GNetNew = isUni3GNetNew;
        Editor editor = preferences.edit();
        editor.putBoolean(UNI_3G_NET_NEW_KEY, uni3GNetNew);
        editor.apply();
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_NEW_KEY, hasNew);
        editor.commit();
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isSendPhoneInfo() {
        return sendPhoneInfo;
    }

    public void setSendPhoneInfo(boolean sendPhoneInfoFlag) {
        sendPhoneInfo = sendPhoneInfoFlag;
        Editor editor = preferences.edit();
        editor.putBoolean(SEND_PHONE_INFO_KEY, sendPhoneInfo);
        editor.commit();
    }

    public void setProfileLoaded(boolean profileLoaded) {
        this.profileLoaded = profileLoaded;
    }

    public boolean isProfileLoaded() {
        return profileLoaded;
    }

    /**
     * Keeps up to 20 room ids, most recent first. A visited id already in the list is moved to the
     * front by adjacent swaps, and a new id is added and moved to the front. For example, 5,7,9
     * with a visit to 9 becomes 9,5,7, and a visit to 4 becomes 4,5,7,9.
     */
    public synchronized void addUserRoomHistory(long roomId, int roomType) {
        // Checks against the singleton, which is this object once init has run, so visiting one's
        // own room is never recorded.
        if (roomId == UserSettings.getInstance().getUserId())
            return;
        List<String> roomList = new ArrayList<String>();
        long tempId = 0;
        String userRoom;

        // Ids of 0 or below are not recorded.
        if(roomId <= 0)
            return;

        if (!TextUtils.isEmpty(userRoomHistory)) {
            // A single id without a comma is taken whole. A string with commas is split, and any
            // empty trailing parts are dropped.
            if (userRoomHistory.contains(",")) {
                String[] rooms = userRoomHistory.split(",");
                for (int i = 0; i < rooms.length; i++) {
                    roomList.add(rooms[i]);
                }
            } else {
                roomList.add(userRoomHistory);
            }
            // A history made only of commas splits into no entries; then nothing is changed or
            // written.
            if (roomList.size() == 0)
                return;

            // 最新访问置顶
            for (int i = 0; i < roomList.size(); i++) {
                try {
                    // A non-numeric entry is treated as id 0, so it never matches a valid room and
                    // stays where it is.
                    tempId = Long.valueOf(roomList.get(i));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tempId = 0;
                }
                if (roomList.size() == 20) {
                    if (roomId == tempId) {
                        // 若是已经最新
                        if (i == 0) {
                            break;
                        } else {
                            for (int j = i; j > 0; j--) {
                                String t = roomList.get(j);
                                roomList.set(j, roomList.get(j - 1));
                                roomList.set(j - 1, t);
                            }
                        }
                        setProfileLoaded(true);
                        break;
                    } else {
                        // No match anywhere in a full list: the oldest (last) id is replaced by
                        // the new one, which is then moved to the front, so the size stays at 20.
                        // For example, a list ending in 40 loses 40 when 99 is visited, and 99
                        // comes first.
                        if (i == roomList.size() - 1) {
                            roomList.set(i, String.valueOf(roomId));
                            for (int j = roomList.size() - 1; j > 0; j--) {
                                String t = roomList.get(j);
                                roomList.set(j, roomList.get(j - 1));
                                roomList.set(j - 1, t);
                            }
                            setProfileLoaded(true);
                            break;
                        }
                        continue;
                    }
                } else if (roomList.size() < 20) {
                    if (roomId == tempId) {
                        // 若是已经最新
                        if (i == 0) {
                            break;
                        } else {
                            for (int j = i; j > 0; j--) {
                                String t = roomList.get(j);
                                roomList.set(j, roomList.get(j - 1));
                                roomList.set(j - 1, t);
                            }
                        }
                        setProfileLoaded(true);
                        break;
                    } else {
                        if (i == roomList.size() - 1) {
                            // Below capacity, the new id is appended and then moved to the front,
                            // so the list grows by one.
                            roomList.add(String.valueOf(roomId));
                            for (int j = roomList.size() - 1; j > 0; j--) {
                                String t = roomList.get(j);
                                roomList.set(j, roomList.get(j - 1));
                                roomList.set(j - 1, t);
                            }
                            setProfileLoaded(true);
                            break;
                        }
                        continue;
                    }
                } else {
                    // More than 20 entries: the list is cut to a view of the first 20 (the
                    // newest), and the loop continues over that view, where the size-20 branch
                    // applies.
                    roomList = roomList.subList(0, 20);
                    setProfileLoaded(true);
                    continue;
                }
            }
        } else {
            // An empty history simply starts with this id.
            roomList.add(String.valueOf(roomId));
            setProfileLoaded(true);
        }

        // Rejoined with commas and no trailing comma, for example [4,5,7] becomes "4,5,7", then
        // stored and committed.
        if (roomList.size() > 0) {
            StringBuilder history = new StringBuilder();
            for (int i = 0; i < roomList.size(); i++) {
                if (i < (roomList.size() - 1)) {
                    history.append(roomList.get(i) + ",");
                } else {
                    history.append(roomList.get(i));
                }
            }
            userRoom = history.toString();
            userRoomHistory = userRoom;
            Editor editor = preferences.edit();
            editor.putString(USER_ROOM_HISTORY_KEY, userRoomHistory);
            editor.commit();
        }
    }

    public synchronized String getUserRoomHistory() {
        return userRoomHistory;
    }

    /**
     * Storing null removes the key from the file, so the next load reads null.
     */
    public synchronized void clearUserRoomHistory() {
        userRoomHistory = null;
        Editor editor = preferences.edit();
        editor.putString(USER_ROOM_HISTORY_KEY, userRoomHistory);
        editor.commit();
    }

    /**
     * Stores the version name as given, and it survives restarts.
     */
    public void setNewVersionName(String versionName) {
        newVersionName = versionName;
        Editor editor = preferences.edit();
        editor.putString(NEW_VERSION_NAME_KEY, versionName);
        editor.commit();
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCachedText() {
        return cachedText;
    }

    public void setCachedText(String cachedText) {
        this.cachedText = cachedText;
    }

    public String getCachedExtraText() {
        return cachedExtraText;
    }

    public void setCachedExtraText(String cachedExtraText) {
        this.cachedExtraText = cachedExtraText;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        Editor editor = preferences.edit();
        editor.putInt(VERSION_CODE_KEY, versionCode);
        editor.commit();
    }

    public int getOpenPlatform() {
        return openPlatform;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        Editor editor = preferences.edit();
        editor.remove(PWD_KEY);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        Editor editor = preferences.edit();
        editor.putInt(LOGIN_TYPE_KEY, loginType);
        editor.commit();
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
        Editor editor = preferences.edit();
        editor.putString(UP_KEY, upToken);
        editor.commit();
    }

    public void setMeshowUserUpdate(String string) {
        meshowUserUpdate = string;
        Editor editor = preferences.edit();
        editor.putString(MESHOW_USER_UPDATE_KEY, meshowUserUpdate);
        editor.commit();
    }

    public String getMeshowUserUpdate() {
        return meshowUserUpdate;
    }

    public void setGameUserUpdate(String string) {
        gameUserUpdate = string;
        Editor editor = preferences.edit();
        editor.putString(GAME_USER_UPDATE_KEY, gameUserUpdate);
        editor.commit();
    }

    public String getGameUserUpdate() {
        return gameUserUpdate;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        Editor editor = preferences.edit();
        editor.putString(ACCOUNT_KEY, account);
        editor.commit();
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        Editor editor = preferences.edit();
        editor.putString(ACCOUNT_NAME_KEY, accountName);
        editor.commit();
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores uid and platform together in one commit. needsLogin and isGuest read the pair, so
     * setting only one of them would make those checks disagree.
     */
    public void setUid(String uid, int platform) {
        LogUtils2.verbose(TAG, "setUid->" + uid + " , openPlatform=" + platform);
        this.uid = uid;
        openPlatform = platform;

        Editor editor = preferences.edit();
        editor.putInt(OPEN_PLATFORM_KEY, platform);
        editor.putString(UID_KEY, uid);
        editor.commit();
    }

    /**
     * These two session flags are held only in memory; logout sets both to false.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
        Editor editor = preferences.edit();
        editor.putInt(ROOM_TYPE, roomType);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public boolean isNeedSetPassword() {
        return needSetPassword;
    }

    /**
     * Persisted, and cleared by logout in both the file and the field.
     */
    public void setNeedSetPassword(boolean isNeedSetPassword) {
        needSetPassword = isNeedSetPassword;
        Editor editor = preferences.edit();
        editor.putBoolean(IS_NEED_SET_PASSWORD_KEY, needSetPassword);
        editor.commit();
    }

    public int getActorTag() {
        if (profile != null)
            return profile.getActorTag();
        return -1;
    }

    public void setActorTag(int item) {
        if (profile != null)
            profile.setActorTag(item);
    }

    public long getUserId() {
        if (profile != null) {
            return profile.getUserId();
        } else
            return -1L;
    }

    public long getStealthUserId() {
        if (profile != null)
            return profile.getStealthUserId();
        return -1L;
    }

    public void setStealthUserId(long item) {
        if (profile != null)
            profile.setStealthUserId(item);
    }

    /**
     * Held only in memory, so a restart starts with no token until one is set again.
     */
    public void setToken(String token) {
        this.token = token;
        LogUtils2.debug(TAG, "======>0721 setToken");
    }

    public String getToken() {
        return token;
    }

    public int getCityId() {
        return profile.getCityId();
    }

    public void setCityId(int cityId) {
        profile.setCityId(cityId);
        Editor editor = preferences.edit();
        editor.putInt(CITY_ID_KEY, cityId);
        editor.commit();
    }

    public int getIpCityId() {
        return profile.getIpCityId();
    }

    public void setIpCityId(int ipCityId) {
        profile.setIpCityId(ipCityId);
        Editor editor = preferences.edit();
        editor.putInt(IP_CITY_ID_KEY, ipCityId);
        editor.commit();
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String uuid) {
        deviceUuid = uuid;
        Editor editor = preferences.edit();
        editor.putString(DEVICE_UUID_KEY, uuid);
        editor.commit();
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sums width over the seats whose flags are 0 or 1. The total is -1 when a non-null list has
     * no such seat, and 0 for a null list. For example, flags/width pairs (0,30), (2,50) and
     * (1,20) give 50, and a list of only flag-2 seats gives -1.
     */
    public void setRechargeFlags(List<SeatInfo> seatInfoList) {
        if (seatInfoList != null) {
            rechargeTotal = -1;
            boolean isAdr = false;
            for (int i = 0; i < seatInfoList.size(); i++) {
                SeatInfo seatInfo = seatInfoList.get(i);
                if (seatInfo.flags == 0 || seatInfo.flags == 1) {
                    if (rechargeTotal == -1) {
                        rechargeTotal = 0;
                    }
                    if (seatInfo.id == 10000007) {
                        isAdr = true;
                    }
                    rechargeTotal += seatInfo.width;
                }
            }

            if (rechargeTotal == 0 && isAdr) {
                rechargeTotal = 0;
            }
        } else {
            rechargeTotal = 0;
        }
    }

    public int getRechargeTotal() {
        return rechargeTotal;
    }

    /**
     * 重置登录相关的房间列表数据
     */
    public void resetLogin(boolean needRefresh) {
        // Both flags take the given value, and the two room lists are emptied and dropped so they
        // are rebuilt on next use.
        needRefreshRoomList = needRefresh;
        loginResetFlag = needRefresh;
        if (roomListA != null) {
            roomListA.clear();
            roomListA = null;
        }
        if (roomListB != null) {
            roomListB.clear();
            roomListB = null;
        }
    }

    /**
     * Static, and requires init() to have run, because instance is used directly. It clears the
     * initialized flag, so the next init() restarts the config loaders.
     */
    public static void clearSession() {
        // Uses the static instance directly, so init() must have run at least once or this throws
        // NullPointerException. The account keys and profile stay in the file, unlike logout.
        instance.setToken(null);
        instance.setUserId(0L);
        instance.resetLogin(true);
        initialized = false;
    }

    /**
     * Clears the stored account, profile and stealth keys in one commit, then clears the held
     * fields and the three open-platform logins, each with its own commit. It then replaces the
     * profile, clears the room lists, first-fill data and read times, releases the gift manager,
     * and cancels every notification of the app.
     */
    public void logout() {
        LogUtils2.info(TAG, "logout and clear all info...");
        Editor editor = preferences.edit();
        editor.putBoolean(IS_NEED_SET_PASSWORD_KEY, false);
        // account info
        editor.putString(ACCOUNT_KEY, null);
        editor.putString(ACCOUNT_NAME_KEY, null);
        editor.putString(PWD_KEY, null);
        editor.putString(UP_KEY, null);
        editor.putString(UID_KEY, null);
        editor.putInt(OPEN_PLATFORM_KEY, -1);
        // Within one editor the last put for a key wins, and all the values put here agree.
        editor.putBoolean(SEND_PHONE_INFO_KEY, false);

        editor.putBoolean(STEALTH_KEY, false);
        editor.putLong(STEALTH_ORIGINAL_ID_KEY, 0L);
        editor.putString(STEALTH_NAME_KEY, null);

        editor.putString(CITY_ID_KEY, null);
        // 登录类型
        editor.putInt(LOGIN_TYPE_KEY, 1);
        editor.putString(PHONE_NUM_KEY, null);

        editor.putString(AVATAR_URL_KEY, null);

        editor.putString(ACCOUNT_KEY, null);
        editor.putString(ACCOUNT_NAME_KEY, null);
        editor.putString(PWD_KEY, null);
        editor.putString(UP_KEY, null);
        editor.putString(UID_KEY, null);
        editor.putInt(OPEN_PLATFORM_KEY, -1);
        editor.putBoolean(SEND_PHONE_INFO_KEY, false);
        // 登录类型
        editor.putInt(LOGIN_TYPE_KEY, 1);

        editor.putString(AVATAR_URL_KEY, null);
        editor.putString(AVATAR_URL_1280_KEY, null);
        editor.putString(AVATAR_URL_ORIGINAL_KEY, null);
        editor.putString(NICK_NAME_KEY, null);

        editor.putString(CITY_ID_KEY, null);
        editor.putLong(NEW_USER_ID_KEY, 0L);
        editor.putInt(USER_LUCKY_ID_TYPE_KEY, 0);
        editor.putString(USER_LUCKY_ID_KEY, null);
        editor.putInt(SEX_KEY, 1);
        //清除个播标志
        editor.putInt(ACTOR_TAG_KEY, 0);
        editor.putLong(ACTOR_CURRENT_KEY, 0L);
        editor.putLong(ACTOR_END_KEY, 0L);
        editor.putLong(ACTOR_START_KEY, 0L);

        //清除巨星特权标志
        editor.putLong(RICH_CURRENT_KEY, 0L);
        editor.putLong(RICH_END_KEY, 0L);
        editor.putLong(RICH_START_KEY, 0L);

        // 未读消息个数
        editor.putInt(TVK_NEW_MESSAGE_COUNT, 0);

        editor.putString(ROOM_THEME_KEY, null);
        editor.putBoolean(IS_LIVE_FINISH_FROM_NTF, false);

        editor.putString(PHONE_NUM_KEY, null);

        editor.putBoolean(IS_NEED_SET_PASSWORD_KEY, false);
        editor.putBoolean(STEALTH_KEY, false);
        editor.putLong(STEALTH_ORIGINAL_ID_KEY, 0L);
        editor.putString(STEALTH_NAME_KEY, null);
        editor.commit();

        sessionActive = false;
        loggedIn = false;
        needSetPassword = false;

        clearWeiboLogin(true);
        clearWxLogin(true);
        clearQqLogin(true);

        // Putting null for a string removes the key, so after the commit this logs the default
        // "defv" in place of an account.
        LogUtils2.verbose(TAG, "ACCOUNT_KEY " + preferences.getString(ACCOUNT_KEY, "defv"));

        if (profile != null) {
            // The old profile is reset before it is replaced, which also clears any state that
            // holders of the old object still see.
            profile.reset();
        }

        profile = new PhotoAlbum();

        // 清除所有的 用户信息
        token = null;
        account = null;
        password = null;
        upToken = null;
        uid = null;
        openPlatform = -1;
        sendPhoneInfo = false;
        phoneNumber = null;
        sessionActive = false;
        loggedIn = false;
        stealthMode = false;
        stealthName = null;
        pendingLoginCount = 0;

        resetLogin(true);

        firstFillMoney = 2;
        firstFillMoneyList = new ArrayList<NamePair>();
        if (messageReadRecord != null) {
            messageReadRecord.clearTimes();
        }
        // GiftManager must already be initialised here, since its singleton is used directly.
        GiftManager.getInstance().release();

        ((NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }

    /**
     * Stores the count separately from the entries; callers must keep it equal to the number of
     * entries written.
     */
    private void setSearchHistorySize(int size) {
        Editor editor = preferences.edit();
        editor.putInt(SEARCH_HISTORY_SIZE_KEY, size);
        editor.commit();
    }

    private int getSearchHistorySize() {
        return preferences.getInt(SEARCH_HISTORY_SIZE_KEY, 0);
    }

    /**
     * Writes entries at indices 0 to n-1 only. Slots above that from a longer earlier list stay in
     * the file, but the stored size keeps them unread.
     */
    private void saveSearchHistory(List<String> searchList) {
        if (searchList != null) {
            Editor editor = preferences.edit();
            for (int i = 0; i < searchList.size(); i++) {
                editor.putString(SEARCH_HISTORY_KEY + "_" + i, searchList.get(i));
            }
            editor.commit();
        }
    }

    public List<String> getSearchHistory() {
        int size = getSearchHistorySize();
        List<String> searchList = new ArrayList<String>();
        String str = "";
        // Reads exactly the stored size. A missing slot reads as an empty string, so the list
        // length always equals the size.
        for (int i = 0; i < size; i++) {
            str = preferences.getString(SEARCH_HISTORY_KEY + "_" + i, "");
            searchList.add(str);
        }
        return searchList;
    }

    /**
     * An existing keyword moves to the front with the size unchanged. A new one goes in front,
     * dropping the last entry when 10 are held, or else the size grows by one. For example, [b,a]
     * plus c gives [c,b,a] with size 3, and then adding a gives [a,c,b].
     */
    public void addSearchKeyword(String key) {
        int size = 0;
        List<String> list = getSearchHistory();
        if (list != null && list.contains(key)) {
            list.remove(key);
            list.add(0, key);
            saveSearchHistory(list);
        } else {
            size = list.size();
            // At 10 entries the oldest is dropped, so the stored size stays at 10.
            if (size == 10) {
                list.remove(size - 1);
                list.add(0, key);
                saveSearchHistory(list);
            } else {
                list.add(0, key);
                saveSearchHistory(list);
                size++;
                setSearchHistorySize(size);
            }
        }

    }

    /**
     * Removes each slot up to the stored size in one commit, then sets the size to 0 with a second
     * commit.
     */
    public void clearSearchHistory() {
        Editor editor = preferences.edit();
        int size = getSearchHistorySize();
        for (int i = 0; i < size; i++) {
            editor.remove(SEARCH_HISTORY_KEY + "_" + i);
        }
        editor.commit();
        setSearchHistorySize(0);
    }

    /**
     * An out-of-range index changes nothing. Otherwise the later entries shift down one place and
     * the size drops by one, which leaves the old last slot unread.
     */
    public void removeSearchHistory(int index) {
        List<String> list = getSearchHistory();
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            saveSearchHistory(list);
            setSearchHistorySize(list.size());
        }
    }

    /**
     * Index 0 is already the top and is skipped. The index must be below the size, or get()
     * throws.
     */
    public void moveSearchHistoryToTop(int index) {
        if (index > 0) {
            List<String> list = getSearchHistory();
            String item = list.get(index);
            list.remove(index);
            list.add(0, item);
            saveSearchHistory(list);
        }
    }

    public int getOrientation() {
        return lastOrientation;
    }

    public void setOrientation(int lastOrientation) {
        // Ignored while the value is still -2, that is, before loadSettings has read it.
        if (this.lastOrientation != -2) {
            this.lastOrientation = lastOrientation;
            Editor editor = preferences.edit();
            editor.putInt(LAST_ORIENTATION_KEY, lastOrientation);
            editor.commit();
        }
    }

    public String getReservedText() {
        return reservedText;
    }

    public void setPayModeRemember(int payModeRemember) {
        this.payModeRemember = payModeRemember;
        Editor editor = preferences.edit();
        editor.putInt(PAY_MODE_REMEMBER_KEY, payModeRemember);
        editor.commit();
    }

    public int getPayModeRemember() {
        return payModeRemember;
    }

    public void setDynamicImgFirst(boolean dynamicImgFirst) {
        this.dynamicImgFirst = dynamicImgFirst;
        Editor editor = preferences.edit();
        editor.putBoolean(DYNAMIC_IMG_FIRST_KEY, this.dynamicImgFirst);
        editor.commit();
    }

    public boolean isDynamicImgFirst() {
        return dynamicImgFirst;
    }

    /**
     * 获取所有消息条数
     *
     * @return 返回所有消息条数的总和(webchat消息条数 + im对象消息)
     */
    public int getMessageCount() {
        // The sum of the web chat and IM counts, read under the lock so the two values belong
        // together.
        synchronized (lock) {
            return messageCount + imMessageCount;
        }
    }

    /**
     * 设置未读消息
     */
    public void setMessageCount(int msgCount) {
        // The 2017 message carries the would-be total and is posted before the equality check, so
        // it is sent even when the count is unchanged. Only a change is clamped, stored, sets the
        // show flag and posts a 2007 message. For example, with im at 3 and the count going from 2
        // to 5, both messages carry 8.
        synchronized (lock) {

            MessageCenter.getInstance().postMessage(new AppMessage(2017, 0, imMessageCount + msgCount, "news", null, null));
            // Compared before clamping, so a negative msgCount while the count is 0 still writes 0
            // and posts the 2007 message.
            if (msgCount == messageCount) {
                return;
            }

            messageCount = Math.max(0, msgCount);

            Editor editor = preferences.edit();
            editor.putInt(TVK_NEW_MESSAGE_COUNT, messageCount);
            editor.commit();
            setMessageShowFlag(true);

            LogUtils2.info(TAG, "hahahaha, setMessageCount http " + messageCount + ",im " + imMessageCount);

            MessageCenter.getInstance().postMessage(new AppMessage(2007, 0, messageCount + imMessageCount, null, null, null));

        }
    }

    /**
     * Persisted with its own commit; setMessageCount calls it on each change.
     */
    public void setMessageShowFlag(Boolean isShowMessageCount) {
        messageShowFlag = isShowMessageCount;
        Editor editor = preferences.edit();
        editor.putBoolean(TVK_NEW_MESSAGE_SHOW_FLAG, messageShowFlag);
        editor.commit();
    }

    /**
     * 获取消息个数(webchat)
     */
    public int getMessageCountValue() {
        synchronized (lock) {
            return messageCount;
        }
    }

    /**
     * 获取im对象未读消息个数
     */
    public int getImMessageCount() {
        synchronized (lock) {
            return imMessageCount;
        }
    }

    /**
     * 设置im未读消息数
     */
    public void setImMessageCount(int msgCount, boolean needSave) {
        // Like setMessageCount, but stored per user under the IM key plus the user id, and only
        // when needSave is true. Without it the count changes in memory only and no 2007 message
        // is posted.
        synchronized (lock) {
            MessageCenter.getInstance().postMessage(new AppMessage(2017, 0, messageCount + msgCount, "news", null, null));
            if (msgCount == imMessageCount) {
                return;
            }

            imMessageCount = Math.max(0, msgCount);
            if (needSave) {
                Editor editor = preferences.edit();
                editor.putInt(IM_TVK_NEW_MESSAGE_COUNT + getUserId(), imMessageCount);
                editor.commit();


                setMessageShowFlag(true);

                LogUtils2.info(TAG, "hahahaha, setMessageCount http " + messageCount + ",im " + imMessageCount);

                MessageCenter.getInstance().postMessage(new AppMessage(2007, 0, messageCount + imMessageCount, null, null, null));
            }
        }
    }

    /**
     * 删除im未读消息数
     */
    public void removeImMessageCount(long userId) {
        // Removes the stored count for the given user only. The held imMessageCount stays as it
        // is.
        synchronized (lock) {
            Editor editor = preferences.edit();
            editor.remove(IM_TVK_NEW_MESSAGE_COUNT + userId);
            editor.commit();
        }
    }

    /**
     * Call after the user id is known, since the key includes it. With no stored count the value
     * becomes 0.
     */
    public void loadImMessageCount() {
        synchronized (lock) {
            imMessageCount = preferences.getInt(IM_TVK_NEW_MESSAGE_COUNT + getUserId(), 0);
        }
    }

    public void setLastGameVersionTime(long lastGameVersionTime) {
        this.lastGameVersionTime = lastGameVersionTime;
        Editor editor = preferences.edit();
        editor.putLong(LAST_GAMEVERSION_TIME_KEY, lastGameVersionTime);
        editor.commit();
    }

    public long getLastGameVersionTime() {
        return lastGameVersionTime;
    }

    public void setRoomGameVersion(String roomGameVersion) {
        // A null version is ignored, so the stored one is kept; an empty string is stored.
        if (roomGameVersion == null) {
            return;
        }
        this.roomGameVersion = roomGameVersion;
        Editor editor = preferences.edit();
        editor.putString(ROOM_GAMEVERSION_KEY, roomGameVersion);
        editor.commit();
    }

    public String getRoomGameVersion() {
        return roomGameVersion;
    }

    /**
     * Held in memory only. loadSettings reads the stored key, and logout clears it.
     */
    public void setRoomTheme(String t_room_Theme) {
        this.roomTheme = t_room_Theme;
    }

    public String getRoomTheme() {
        return roomTheme;
    }

    public void setLiveFinishFromNtf(boolean isFinished) {
        liveFinishFromNtf = isFinished;
        Editor editor = preferences.edit();
        editor.putBoolean(IS_LIVE_FINISH_FROM_NTF, liveFinishFromNtf);
        editor.commit();
    }

    public boolean isLiveFinishFromNtf() {
        return liveFinishFromNtf;
    }

    public void recordMessageRead(long time, int type) {
        // Only for a user id above 0. The whole record is rewritten as JSON under that user's key.
        if (getUserId() > 0 && messageReadRecord != null) {
            messageReadRecord.setTimeByType(time, type);

            Editor editor = preferences.edit();
            editor.putString(MESSAGE_LAST_READ_TIME_KEY + getUserId(),
                    messageReadRecord.toJson());
            editor.commit();
        }
    }

    /**
     * 全部消息都已读的时间
     */
    public void recordMessageReadTime(long time) {
        // Sets every type to the same time, then stores the record the same way as
        // recordMessageRead.
        if (getUserId() > 0 && messageReadRecord != null) {
            messageReadRecord.setAllTimes(time);

            Editor editor = preferences.edit();
            editor.putString(MESSAGE_LAST_READ_TIME_KEY + getUserId(),
                    messageReadRecord.toJson());
            editor.commit();
        }
    }

    /**
     * Returns what the record holds for the type, as loaded or set for the current user id.
     */
    public long getMessageReadTime(int type) {
        if (messageReadRecord != null) {
            return messageReadRecord.getTimeByType(type);
        } else {
            return 0;
        }
    }

    /**
     * Null keeps the current list. Otherwise the given list is held by reference, so later changes
     * to it show through getAdList.
     */
    public void setAdList(List<ConfigInfo> adList) {
        if (adList != null) {
            this.adList = adList;
        }
    }

    public List<ConfigInfo> getAdList() {
        return adList;
    }

    public String getH5ActivityConfMeshowVersion() {
        return h5ActivityConfMeshowVersion;
    }

    /**
     * These version and theme strings are held in memory only and start empty, so they reset with
     * each process.
     */
    public void setH5ActivityConfMeshowVersion(String h5ActivityConfMeshowVersion) {
        this.h5ActivityConfMeshowVersion = h5ActivityConfMeshowVersion;
    }

    public String getH5ActivityConfGameVersion() {
        return h5ActivityConfGameVersion;
    }

    public void setH5ActivityConfGameVersion(String h5ActivityConfGameVersion) {
        this.h5ActivityConfGameVersion = h5ActivityConfGameVersion;
    }

    public void setBootVersion(String bootversion) {
        bootVersion = bootversion;
    }

    public String getH5RoomTheme() {
        return h5RoomTheme;
    }

    public void setH5RoomTheme(String t_room_Theme) {
        h5RoomTheme = t_room_Theme;
    }

    public String getPayCfgVersion() {
        return payCfgVersion;
    }

    public void setPayCfgVersion(String payCfgVersion) {
        this.payCfgVersion = payCfgVersion;
    }

    public int getModePlay() {
        return modePlay;
    }

    public int getVideoDecodeMode() {
        return videoDecodeMode;
    }

    public void setModePlay(int modePlay) {
        this.modePlay = modePlay;
        Editor editor = preferences.edit();
        editor.putInt(MODE_PLAY_KEY, modePlay);
        editor.commit();
    }

    /**
     * Persisted, so loadSettings reads it back, or 1 when the key is absent.
     */
    public void setVideoDecodeMode(int videoDecodeMode) {
        LogUtils2.verbose(TAG, "setRoomVideoDecode : " + videoDecodeMode);
        this.videoDecodeMode = videoDecodeMode;
        Editor editor = preferences.edit();
        editor.putInt(VIDEO_DECODE_MODE_KEY, videoDecodeMode);
        editor.commit();
    }

    public boolean isHasShowFourYear() {
        return hasShowFourYear;
    }

    public void setHasShowFourYear(boolean hasShowFourYear) {
        this.hasShowFourYear = hasShowFourYear;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_SHOW_FOUR_YEAR_KEY, hasShowFourYear);
        editor.commit();
    }

    public boolean isHasShowNameCardTopGuide() {
        return hasShowNameCardTopGuide;
    }

    public void setHasShowNameCardTopGuide(boolean hasShowNameCardTopGuide) {
        this.hasShowNameCardTopGuide = hasShowNameCardTopGuide;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_SHOW_NAME_CARD_TOP_GUIDE_KEY, hasShowNameCardTopGuide);
        editor.commit();
    }

    public int getFourYearVersion() {
        return fourYearVersion;
    }

    public void setFourYearVersion(int fourYearVersion) {
        this.fourYearVersion = fourYearVersion;
        Editor editor = preferences.edit();
        editor.putInt(FOUR_YEAR_VERSION_KEY, fourYearVersion);
        // Written with apply(), unlike the neighbouring setters.
        editor.apply();
    }

    public boolean isVrGuideFinish() {
        return vrGuideFinish;
    }

    public void setVrGuideFinish(boolean vrGuideFinish) {
        this.vrGuideFinish = vrGuideFinish;
        Editor editor = preferences.edit();
        editor.putBoolean(VR_GUIDE_FINISH_KEY, vrGuideFinish);
        editor.commit();
    }

    public int getVrGiftGuideTimes() {
        return vrGiftGuideTimes;
    }

    /**
     * Persisted, and read back by loadSettings with 0 as the default.
     */
    public void setVrGiftGuideTimes(int vrGiftGuideTimes) {
        this.vrGiftGuideTimes = vrGiftGuideTimes;
        Editor editor = preferences.edit();
        editor.putInt(VR_GIFT_GUIDE_TIMES_KEY, vrGiftGuideTimes);
        editor.commit();
    }

    public boolean isHasAllowMicPermission() {
        return hasAllowMicPermission;
    }

    public void setHasAllowMicPermission(boolean hasAllowMicPermission) {
        this.hasAllowMicPermission = hasAllowMicPermission;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_ALLOW_MIC_PERMISSION, hasAllowMicPermission);
        editor.commit();
    }

    public boolean isHasForbiddenMicPermission() {
        return hasForbiddenMicPermission;
    }

    public void setHasForbiddenMicPermission(boolean hasForbiddenMicPermission) {
        this.hasForbiddenMicPermission = hasForbiddenMicPermission;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_FORBIDDEN_MIC_PERMISSION, hasForbiddenMicPermission);
        editor.commit();
    }

    public boolean isHasShowDanmaTip() {
        return hasShowDanmaTip;
    }

    public void setHasShowDanmaTip(boolean hasShowDanmaTip) {
        this.hasShowDanmaTip = hasShowDanmaTip;
        Editor editor = preferences.edit();
        editor.putBoolean(HAS_SHOW_DANMA_TIP_KEY, hasShowDanmaTip);
        editor.commit();
    }

    public boolean isVrMicOn() {
        return vrMicOn;
    }

    public void setVrMicOn(boolean vrMicOn) {
        this.vrMicOn = vrMicOn;
        Editor editor = preferences.edit();
        editor.putBoolean(VR_MIC_ON_KEY, vrMicOn);
        editor.commit();
    }

    // Plain stored settings read and written through SettingsFacade; each is kept in the
    // preferences under its own name.

    public int getBufferSize() {
        // Each getter in this group reads the file on every call and returns the given default (0,
        // null or false) when its key is absent.
        return preferences.getInt("bufferSize", 0);
    }

    /** The channel this package was built for (assets kktv/apksource.dat). */
    public String getChannel() {
        return CommonUtils.getApkSource(appContext);
    }

    public int getCoinCount() {
        return preferences.getInt("coinCount", 0);
    }

    public String getExtraTextA() {
        // Returns the same value as getChannel.
        return getChannel();
    }

    public String getExtraTextC() {
        return preferences.getString("extraTextC", null);
    }

    public int getFanCount() {
        return preferences.getInt("fanCount", 0);
    }

    public String getFollowIdsString() {
        return preferences.getString("followIdsString", null);
    }

    public String getFontName() {
        return preferences.getString("fontName", null);
    }

    public String getLanguage() {
        return preferences.getString("language", null);
    }

    public long getLastUpdateTime() {
        return preferences.getLong("lastUpdateTime", 0L);
    }

    public int getLevel() {
        return preferences.getInt("level", 0);
    }

    public int getPoints() {
        return preferences.getInt("points", 0);
    }

    public String getPreviewUrl() {
        return preferences.getString("previewUrl", null);
    }

    public String getSecret() {
        return preferences.getString("secret", null);
    }

    public String getThemeName() {
        return preferences.getString("themeName", null);
    }

    public String getTimeZone() {
        return preferences.getString("timeZone", null);
    }

    public boolean isCacheEnabled() {
        return preferences.getBoolean("cacheEnabled", false);
    }

    public boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public boolean isRtlLayout() {
        return preferences.getBoolean("rtlLayout", false);
    }

    public boolean isShowTips() {
        return preferences.getBoolean("showTips", false);
    }

    /**
     * An alias for getNickName, which reads the held profile.
     */
    public String getNickname() {
        return getNickName();
    }

    public void setAddress(String value) {
        // These setters write straight to the file with no held field, each committing one key, so
        // the matching getter, where there is one, sees the new value at once.
        preferences.edit().putString("address", value).commit();
    }

    public void setCountryCode(String value) {
        preferences.edit().putString("countryCode", value).commit();
    }

    public void setCreateTime(long value) {
        preferences.edit().putLong("createTime", value).commit();
    }

    public void setDarkTheme(boolean value) {
        preferences.edit().putBoolean("darkTheme", value).commit();
    }

    public void setEnableFilter(boolean value) {
        preferences.edit().putBoolean("enableFilter", value).commit();
    }

    public void setLastActiveTime(long value) {
        preferences.edit().putLong("lastActiveTime", value).commit();
    }

    public void setLastLoginTime(long value) {
        preferences.edit().putLong("lastLoginTime", value).commit();
    }

    public void setLastUpdateTime(long value) {
        // Pairs with getLastUpdateTime, which reads the same key.
        preferences.edit().putLong("lastUpdateTime", value).commit();
    }

    public void setLevel(int value) {
        preferences.edit().putInt("level", value).commit();
    }

    public void setNightMode(boolean value) {
        preferences.edit().putBoolean("nightMode", value).commit();
    }

    public void setPoints(int value) {
        preferences.edit().putInt("points", value).commit();
    }

    public void setSecret(String value) {
        preferences.edit().putString("secret", value).commit();
    }

    public void setShowTips(boolean value) {
        preferences.edit().putBoolean("showTips", value).commit();
    }

    public void setTimeZone(String value) {
        preferences.edit().putString("timeZone", value).commit();
    }

    public void setUserRoomHistory(String value) {
        // Replaces the whole history string as given, without the 20-entry limit or the ordering
        // that addUserRoomHistory keeps.
        userRoomHistory = value;
        preferences.edit().putString(USER_ROOM_HISTORY_KEY, value).commit();
    }

    // More stored settings, each kept in the preferences under its own name.

    public boolean isVoiceGuideDone() {
        // These getters also read the file on each call, using the same default scheme as the
        // group above.
        return preferences.getBoolean("voiceGuideDone", false);
    }

    public long getOfficialId() {
        return preferences.getLong("officialId", 0L);
    }

    public int getProfileIntG() {
        return preferences.getInt("profileIntG", 0);
    }

    public String getRoomBadgeUrlPrefix() {
        return preferences.getString("roomBadgeUrlPrefix", null);
    }

    public boolean isMicPermissionOpened() {
        return preferences.getBoolean("micPermissionOpened", false);
    }

    public boolean isMicEnabled() {
        return preferences.getBoolean("micEnabled", false);
    }

    public String getRoomBadgeUrlSuffix() {
        return preferences.getString("roomBadgeUrlSuffix", null);
    }

    public long getMoney() {
        return preferences.getLong("money", 0L);
    }

    public long getServiceId() {
        return preferences.getLong("serviceId", 0L);
    }

    public long getBindUserId() {
        return preferences.getLong("bindUserId", 0L);
    }

    public int getLiveFlag() {
        return preferences.getInt("liveFlag", 0);
    }

    public int getProfileState() {
        // Reads the liveFlag key, the same key as getLiveFlag, which setProfileIntN writes.
        return preferences.getInt("liveFlag", 0);
    }

    public boolean isMicPermissionDenied() {
        return preferences.getBoolean("micPermissionDenied", false);
    }

    public int getGiftGuideCount() {
        return preferences.getInt("giftGuideCount", 0);
    }

    public boolean isDanmaTipShown() {
        return preferences.getBoolean("danmaTipShown", false);
    }

    public int getProfileIntF() {
        return preferences.getInt("profileIntF", 0);
    }

    public String getLoadErrorUrl() {
        return preferences.getString("loadErrorUrl", null);
    }

    public String getRoomBadgeAnimatedSuffix() {
        return preferences.getString("roomBadgeAnimatedSuffix", null);
    }

    public void setProfileIntN(int value) {
        // Writes the liveFlag key, which both getLiveFlag and getProfileState read.
        preferences.edit().putInt("liveFlag", value).commit();
    }

    public void setMicPermissionDenied(boolean value) {
        preferences.edit().putBoolean("micPermissionDenied", value).commit();
    }

    public void setVoiceGuideDone(boolean value) {
        preferences.edit().putBoolean("voiceGuideDone", value).commit();
    }

    public void setMicPermissionOpened(boolean value) {
        preferences.edit().putBoolean("micPermissionOpened", value).commit();
    }

    public void setGiftGuideCount(int value) {
        preferences.edit().putInt("giftGuideCount", value).commit();
    }

    public void setDanmaTipShown(boolean value) {
        preferences.edit().putBoolean("danmaTipShown", value).commit();
    }

    public void setMoney(long value) {
        preferences.edit().putLong("money", value).commit();
    }

    public void setProfileIntB(int value) {
        preferences.edit().putInt("profileIntB", value).commit();
    }

    /** The coin balance after a payment (the same value as setMoney). */
    public void setBalance(long balance) {
        // Delegates to setMoney, so getMoney returns the balance.
        setMoney(balance);
    }

    /**
     * Both aliases return the held profile's avatar url, not a stored key.
     */
    public String getPortraitUrl() {
        return getAvatarUrl();
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public int getUserLevel() {
        // Returns the stored level key, the same value as getLevel.
        return getLevel();
    }

    public boolean isActor() {
        // True only for tag 1; the -1 fallback and any other tag give false.
        return getActorTag() == 1;
    }

    public String getProfileString() {
        // Returns null only if profile is null; otherwise returns whatever the profile holds.
        return profile != null ? profile.getProfileString() : null;
    }
}
