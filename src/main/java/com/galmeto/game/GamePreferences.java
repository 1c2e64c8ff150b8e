/*
 * A singleton store of game-app settings on top of SettingsFacade, backed by the private
 * SharedPreferences file "setting". init2 must run before getInstance, which otherwise throws
 * IllegalStateException; the constructor opens the file, registers a change listener and loads the
 * flag, counter and id fields into memory once. The cached setters write the field and the file
 * together, so later reads come from memory; the account and room helpers instead read or write
 * the file on every call, or forward to the inherited settings object with fixed defaults when it
 * is null. Bitmaps and the red-packet selection live in memory only.
 */
package com.galmeto.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.galmeto.game.model.RoomFollowGiftInfo;
import com.galmeto.kkcommon.SettingsFacade;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.RedPacketConfig;

import java.util.ArrayList;
import java.util.List;

public class GamePreferences extends SettingsFacade {
    private final String tag = GamePreferences.class.getSimpleName();
    /**
     * Set by init2 together with instance and returned by getContext; null until then.
     */
    private static Context appContext;
    /**
     * Replaced on every init2 call, so a second call drops the earlier instance and its cached
     * values.
     */
    private static GamePreferences instance = null;
    private final String prefsName = "setting";
    private SharedPreferences prefs;
    /**
     * Cached client id values; loadSettings fills them and their setters keep them in step with
     * the file.
     */
    private boolean clientIdState = false;
    private String clientIdData = null;

    /**
     * Preference key names; each cached field is read under its key in loadSettings and written
     * back by its setter.
     */
    private final String intentTypeKey = "intentType";
    private final String cellPlayModeFirstKey = "cell_playmode_first_hint";
    private final String wifiPlayModeFirstKey = "wifi_playmode_first_hint";
    private final String chatRoomGiftFirstKey = "chat_room_gift_first";
    private final String taskHintFirstKey = "task_hint_first";
    private final String areaFirstKey = "area_first";
    private final String taskIconFirstKey = "task_icon_first";
    private final String newRewardTaskFirstHintKey = "new_reward_task_first_hint";
    private final String chatRoomSunshineFirstKey = "chat_room_sunshine_first";
    private final String newDynamicCountKey = "new_dynamic_count";
    private final String clientIdStateKey = "send_clientid_state";
    private final String clientIdDataKey = "send_clientid_data";
    private final String cameraIdKey = "camera_id";
    private final String recommendAttentionKey = "is_recommend_attention";
    private final String hasShowGuideKey = "has_show_guide";
    private final String hasShowGuideFindingKey = "has_show_guide_finding";
    private final String needShowContinuousLoginWindowKey = "need_show_continuous_login_window";
    private long bangMongey = 0;
    private final String bangMongeyKey = "bang_mongey";
    private final String lotteryKey = "lottery";
    private final String followGiftAnimationKey = "key_follow_gift_animation_info";

    private int pendingCount = 0;
    /**
     * These starting values match the defaults loadSettings passes to the reads, so a missing key
     * gives the same value either way.
     */
    private boolean cellPlayModeFirst = true;
    private boolean wifiPlayModeFirst = true;
    private boolean chatRoomGiftFirst = true;
    private boolean taskHintFirst = true;
    private boolean areaFirst = true;
    private boolean taskIconFirst = true;
    private boolean newRewardTaskFirstHint = true;
    private boolean chatRoomSunshineFirst = true;
    /**
     * Boxed, but loadSettings always assigns them from getBoolean, so isGuideShown never unboxes a
     * null.
     */
    private Boolean hasShowGuide =false;
    private Boolean hasShowGuideFinding = false;
    private Boolean needShowContinuousLoginWindow = true;
    private boolean debugInfo;
    private boolean isRecommendAttention;
    private int cameraId;
    private int newDynamicCount = 0;

    public Context getContext() {
        return appContext;
    }

    /**
     * Init the settings facade.
     */
    public static void init2(Context app) {
        // A null context throws before any state changes, so an earlier instance stays in place.
        if (app == null)
            throw new com.galmeto.kkcommon.exception.NullArgumentException("init()", GamePreferences.class);

        appContext = app;
        // The constructor reads the file at once, and SharedPreferences reads may block until the
        // file has loaded.
        instance = new GamePreferences(app);
    }

    private GamePreferences(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Registered before loading; its callback is empty, so outside changes to the file are not
        // mirrored in the cached fields.
        prefs.registerOnSharedPreferenceChangeListener(new PrefsChangeListener(this));
        // Needs prefs set, so it runs last in the constructor.
        loadSettings(context);
    }

    public static GamePreferences getInstance() {
        if (instance == null) {
            // Thrown until init2 has run.
            throw new IllegalStateException("call init() first.");
        }
        return instance;
    }

    /**
     * Each read's second argument is the value used when the key is absent, e.g. cameraId 1,
     * selectTietuId -1, newDynamicCount 0.
     */
    private void loadSettings(Context context) {
        cellPlayModeFirst = prefs.getBoolean(cellPlayModeFirstKey, true);
        wifiPlayModeFirst = prefs.getBoolean(wifiPlayModeFirstKey, true);
        chatRoomGiftFirst = prefs.getBoolean(chatRoomGiftFirstKey, true);
        taskHintFirst = prefs.getBoolean(taskHintFirstKey, true);
        areaFirst = prefs.getBoolean(areaFirstKey, true);
        taskIconFirst = prefs.getBoolean(taskIconFirstKey, true);
        newRewardTaskFirstHint = prefs.getBoolean(newRewardTaskFirstHintKey, true);
        chatRoomSunshineFirst = prefs.getBoolean(chatRoomSunshineFirstKey, true);
        newDynamicCount = prefs.getInt(newDynamicCountKey, 0);
        clientIdState = prefs.getBoolean(clientIdStateKey, false);
        clientIdData = prefs.getString(clientIdDataKey, null);
        cameraId = prefs.getInt(cameraIdKey, 1);
        downloadIdBy = prefs.getLong(downloadIdByKey, 0);
        downloadIdKd = prefs.getLong(downloadIdKdKey, 0);
        downloadIdDdz = prefs.getLong(downloadIdDdzKey, 0);
        hasShowGuide = prefs.getBoolean(hasShowGuideKey, false);
        hasShowGuideFinding = prefs.getBoolean(hasShowGuideFindingKey, false);
        needShowContinuousLoginWindow = prefs.getBoolean(needShowContinuousLoginWindowKey, true);
        keyboardHeight = prefs.getInt(keyboardHeightKey, 0);
        bangMongey = prefs.getLong(bangMongeyKey, 0);
        selectTietuId = prefs.getInt(shareSelectTietuIdKey,-1);
    }

    public void setChatRoomGiftFirst(boolean chatRoomGiftFirst) {
        this.chatRoomGiftFirst = chatRoomGiftFirst;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chatRoomGiftFirstKey, this.chatRoomGiftFirst);
        // commit writes on the calling thread and returns a success flag, ignored here;
        // setSelectTietuId and saveFollowGiftAnimationInfo use apply instead, which writes in the
        // background.
        editor.commit();
    }

    public void setNewRewardTaskFirstHint(boolean newRewardTaskFirstHint) {
        this.newRewardTaskFirstHint = newRewardTaskFirstHint;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(newRewardTaskFirstHintKey, this.newRewardTaskFirstHint);
        editor.commit();
    }

    public boolean isChatRoomGiftFirst() {
        return chatRoomGiftFirst;
    }

    public void setNeedShowContinuousLoginWindow(boolean needShowContinuousLoginWindow) {
        this.needShowContinuousLoginWindow = needShowContinuousLoginWindow;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(needShowContinuousLoginWindowKey, this.needShowContinuousLoginWindow);
        editor.commit();
    }

    /**
     * Memory and file change together; the amount is stored as given, with no range check.
     */
    public void setBangMongey(long money) {
        this.bangMongey = money;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(bangMongeyKey, bangMongey);
        editor.commit();
    }

    /**
     * Read by loadSettings even though declared below it: all field initializers run before the
     * constructor body, so these keys are set and the initial zeros do not overwrite loaded
     * values.
     */
    private final String downloadIdByKey = "game_download_id_by";
    private final String downloadIdKdKey = "game_download_id_kd";
    private final String downloadIdDdzKey = "game_download_id_ddz";
    private long downloadIdBy = 0;
    private long downloadIdKd = 0;
    private long downloadIdDdz = 0;
    private int keyboardHeight = 0;
    private final String keyboardHeightKey = "keyboard_height_h";

    private Object lock = new Object();
    private byte[] keyBytes = "REPLACE_WITH_KEY".getBytes();

    public void setClientIdData(String data) {
        this.clientIdData = data;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(clientIdDataKey, clientIdData);
        editor.commit();
    }

    public void setClientIdState(Boolean data) {
        // Unboxes the argument, so a null Boolean throws NullPointerException before anything is
        // stored.
        this.clientIdState = data;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(clientIdStateKey, this.clientIdState);
        editor.commit();
    }

    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyboardHeightKey, this.keyboardHeight);
        editor.commit();
    }

    /**
     * Adds nothing to the inherited reset; the private cached fields of this class keep their
     * values until the next init2.
     */
    @Override
    public void resetAll() {
        super.resetAll();
    }

    /**
     * Held only in memory, never written to the file, so they are lost when the process ends or
     * init2 builds a new instance.
     */
    private Bitmap icon;
    private Bitmap banner;
    private RedPacketConfig selection;

    public Bitmap getIcon() {
        return this.icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getBanner() {
        return this.banner;
    }

    public void setBanner(Bitmap banner) {
        this.banner = banner;
    }

    public RedPacketConfig getSelection() {
        return this.selection;
    }

    public void setSelection(RedPacketConfig selection) {
        this.selection = selection;
    }

    private int selectTietuId;
    private final String shareSelectTietuIdKey = "share_current_select_tietu_id";

    public int getSelectTietuId() {
        return selectTietuId;
    }

    public void setSelectTietuId(int selectTietuId) {
        this.selectTietuId = selectTietuId;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(shareSelectTietuIdKey, selectTietuId);
        // The cached value is updated first, so reads see it at once while apply writes in the
        // background without reporting failure.
        editor.apply();
    }

    public void saveFollowGiftAnimationInfo(List<RoomFollowGiftInfo> list) {
        // A null list serializes to the string "null", which getFollowGiftAnimationInfo reads back
        // as an empty list.
        String data = new Gson().toJson(list);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(followGiftAnimationKey, data);
        edit.apply();
    }

    /**
     * Returns a new ArrayList on every call, empty when nothing was saved; changing it does not
     * touch the stored JSON.
     */
    public List<RoomFollowGiftInfo> getFollowGiftAnimationInfo() {
        List<RoomFollowGiftInfo> list = new ArrayList<>();
        String data = prefs.getString(followGiftAnimationKey, null);
        if (data != null) {
            // The TypeToken subclass carries the generic element type, so Gson builds
            // RoomFollowGiftInfo objects rather than untyped maps; if the stored JSON is "null",
            // fromJson yields null and nothing is added.
            List<RoomFollowGiftInfo> stored = (List<RoomFollowGiftInfo>) new Gson().fromJson(data, new FollowGiftTypeToken(this).getType());
            if (stored != null) {
                list.addAll(stored);
            }
        }
        return list;
    }

    /*
     * Account and room values of the game app. Those that UserSettings keeps are read and written
     * there; the others live in the "setting" preferences file under the key named after them.
     */

    private long getLongPref(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * The write helpers each open one editor and commit it synchronously, so a method writing two
     * keys, like setThirdPartyAccount, makes two separate writes.
     */
    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    private int getIntPref(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private boolean getBooleanPref(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * An absent key reads as null.
     */
    private String getStringPref(String key) {
        return prefs.getString(key, null);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean isCurrentUser(long userId) {
        return userId == getUserId();
    }

    public PhotoAlbum getUserProfile() {
        // Each forwarder to the inherited settings object checks it for null first and falls back
        // to a fixed value, e.g. -1 for login type, sex and gender, 0 for city and VIP type, null
        // for strings; setters then do nothing.
        return settings != null ? settings.getProfile() : null;
    }

    public boolean isLoggedIn() {
        return settings != null && settings.isLoggedIn();
    }

    public void logout() {
        if (settings != null) {
            settings.logout();
        }
        // Runs even when settings is null, so the stored login keys are cleared either way.
        resetLoginInfo();
    }

    public int getLoginType() {
        return settings != null ? settings.getLoginType() : -1;
    }

    public void setLoginType(int loginType) {
        if (settings != null) {
            settings.setLoginType(loginType);
        }
    }

    public String getPhoneNumber() {
        return settings != null ? settings.getPhoneNumber() : null;
    }

    public void setPhoneNumber(String phone) {
        if (settings != null) {
            settings.setPhoneNumber(phone);
        }
    }

    public void setPassword(String password) {
        if (settings != null) {
            settings.setPassword(password);
        }
        // Also stored under login_password, the key getLoginPassword reads and resetLoginInfo
        // removes.
        putString("login_password", password);
    }

    public int getCityId() {
        return settings != null ? settings.getCityId() : 0;
    }

    public void setCityId(int cityId) {
        if (settings != null) {
            settings.setCityId(cityId);
        }
    }

    public int getSex() {
        return settings != null ? settings.getSex() : -1;
    }

    public void setSex(int sex) {
        if (settings != null) {
            settings.setSex(sex);
        }
    }

    public int getGender() {
        return settings != null ? settings.getGender() : -1;
    }

    public int getVipType() {
        return settings != null ? settings.getVipType() : 0;
    }

    public void setVipType(int vipType) {
        if (settings != null) {
            settings.setVipType(vipType);
        }
    }

    public void setRoomType(int roomType) {
        if (settings != null) {
            settings.setRoomType(roomType);
        }
    }

    /** Follows are the ids UserSettings keeps, which isFollowing reads. */
    public void addFollowing(long userId) {
        if (settings != null) {
            settings.addProfileFlag(userId);
        }
    }

    public void setFollowedId(long userId) {
        // Same as addFollowing.
        addFollowing(userId);
    }

    public void removeFollowing(long userId) {
        if (settings != null) {
            settings.removeProfileFlag(userId);
        }
    }

    public void setFollowChanged(boolean changed) {
        putBoolean("follow_changed", changed);
    }

    public long getMoney() {
        return getLongPref("money", 0);
    }

    public void setMoney(long money) {
        putLong("money", money);
    }

    public void addBalance(int amount) {
        // The int amount widens to long before the sum, e.g. money 100 with amount -30 stores 70;
        // a negative result is stored unchanged.
        setMoney(getMoney() + amount);
    }

    public int getRichLevel() {
        return getIntPref("rich_level", 0);
    }

    public void setRichLevel(Integer richLevel) {
        // Unboxes richLevel, so a null argument throws NullPointerException.
        putInt("rich_level", richLevel);
    }

    /**
     * Reads the vip_id key that setVipId writes.
     */
    public int getPrettyId() {
        return getIntPref("vip_id", 0);
    }

    public void setVipId(int vipId) {
        putInt("vip_id", vipId);
    }

    public int getUserRole() {
        return getIntPref("user_role", 0);
    }

    public boolean isActor() {
        // Only role 1 counts; with no stored role the default 0 gives false.
        return getUserRole() == 1;
    }

    public void setMysType(boolean mys) {
        putBoolean("mys_type", mys);
    }

    public long getGuestId() {
        return getLongPref("guest_id", 0);
    }

    public void setGuestUser(boolean guest) {
        putBoolean("guest_user", guest);
    }

    public void setNewUser(boolean newUser) {
        putBoolean("new_user", newUser);
    }

    public String getLoginAccount() {
        return getStringPref("login_name");
    }

    public void setLoginName(String name) {
        putString("login_name", name);
    }

    public String getLoginPassword() {
        return getStringPref("login_password");
    }

    public void setUsername(String username) {
        putString("username", username);
    }

    public void setHasPassword(boolean hasPassword) {
        putBoolean("has_password", hasPassword);
    }

    public void setDefaultPassword(boolean defaultPassword) {
        putBoolean("default_password", defaultPassword);
    }

    public void setCredentials(String credentials) {
        putString("credentials", credentials);
    }

    public void setLoginCredential(String credential) {
        putString("login_credential", credential);
    }

    public void setOpenToken(String token) {
        putString("open_token", token);
    }

    /** Account of a third-party login (type 1 to 4, 20); a null account clears it. */
    public void setThirdPartyAccount(String account, int loginType) {
        putString("third_party_account", account);
        putInt("third_party_type", loginType);
    }

    public void setQqAccount(String account) {
        putString("qq_account", account);
    }

    public String getQqUuid() {
        // Reads the key setQqAccount writes.
        return getStringPref("qq_account");
    }

    public void setWeiboAccount(String account) {
        putString("weibo_account", account);
    }

    public String getWeiboUuid() {
        return getStringPref("weibo_account");
    }

    public void setWeChatAccount(String account) {
        putString("wechat_account", account);
    }

    public void setQqBound(boolean bound) {
        putBoolean("qq_bound", bound);
    }

    public void setWeiboBound(boolean bound) {
        putBoolean("weibo_bound", bound);
    }

    public void setWeChatBound(boolean bound) {
        putBoolean("wechat_bound", bound);
    }

    public void setPhoneBound(boolean bound) {
        putBoolean("phone_bound", bound);
    }

    public void setPlatformBound(boolean bound) {
        putBoolean("platform_bound", bound);
    }

    public void setDeviceInfoUploaded(boolean uploaded) {
        putBoolean("device_info_uploaded", uploaded);
    }

    public void setUni3gPhone(String phone) {
        putString("uni3g_phone", phone);
    }

    public String getUni3gPhone() {
        return getStringPref("uni3g_phone");
    }

    public void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }

    public void setMemberState(boolean member) {
        putBoolean("member_state", member);
    }

    /**
     * The profile that a login answer carries becomes the stored profile of this user.
     */
    public void setLoginResult(PhotoAlbum profile) {
        // A null profile or a missing settings object leaves the stored profile unchanged.
        if (settings != null && profile != null) {
            settings.saveMyProfile(profile);
        }
    }

    public void setPushClientKey(String key) {
        putString("push_client_key", key);
    }

    public void setPushClientRegistered(Boolean registered) {
        // Unboxes the argument, so null throws NullPointerException.
        putBoolean("push_client_registered", registered);
    }

    /**
     * Forgets the account and password kept for the automatic login; the login type goes back to
     * -1 (none).
     */
    public void resetLoginInfo() {
        // All removals go through one editor and one commit, so they are written together; only
        // keys of this file are removed.
        prefs.edit().remove("login_name").remove("login_password").remove("credentials")
                .remove("login_credential").remove("open_token").remove("third_party_account")
                .remove("third_party_type").commit();
        // setLoginType forwards to settings, so with settings null the login type is left
        // unchanged.
        setLoginType(-1);
    }

    /** Forgets the signed-in user's money and account values. */
    public void clearUserInfo() {
        // One commit removes the keys behind getMoney, getRichLevel, getPrettyId and getUserRole,
        // plus mys_type and username; those getters then return their default 0.
        prefs.edit().remove("money").remove("rich_level").remove("vip_id").remove("user_role")
                .remove("mys_type").remove("username").commit();
    }

    /**
     * Defaults when unset: video level 10, decode type 1.
     */
    public int getVideoLevel() {
        return getIntPref("video_level", 10);
    }

    public void setVideoLevel(int level) {
        putInt("video_level", level);
    }

    public int getDecodeType() {
        return getIntPref("decode_type", 1);
    }

    public void setDecodeType(int type) {
        putInt("decode_type", type);
    }

    public int getPrimaryType() {
        return getIntPref("primary_type", 0);
    }

    public int getSecondaryType() {
        return getIntPref("secondary_type", 0);
    }

    public boolean isGiftEffectEnabled() {
        return getBooleanPref("gift_effect", true);
    }

    public boolean isChatRoomGiftEnabled() {
        return getBooleanPref("chat_room_gift", true);
    }

    public boolean isGuideShown() {
        // Returns the value cached at load time, not a fresh read of the file.
        return hasShowGuide;
    }

    public boolean hasFollowGuideShown(long roomId) {
        // One key per room, e.g. room 42 uses follow_guide_42; a room with no key reads false.
        return getBooleanPref("follow_guide_" + roomId, false);
    }

    public boolean shouldNotify(long userId) {
        // One key per user, notify_ followed by the id; a user with no key defaults to true.
        return getBooleanPref("notify_" + userId, true);
    }

    public boolean isStopped() {
        return getBooleanPref("stopped", false);
    }

    /** Drops a deleted photo from the user's photo list. */
    public void removePhoto(PhotoItem photo) {
        ArrayList<PhotoItem> photos = getFriendList();
        // The list is written back only when remove found an element equal to photo by its equals
        // method.
        if (photos != null && photos.remove(photo)) {
            setFriendList(photos);
        }
    }

    // ---- The anchor's own room and apply pages (plugin): the room values come from the stored
    // profile, the inputs and photos of those pages are kept in the preferences file.

    public String getRoomNickname() {
        PhotoAlbum profile = getUserProfile();
        return profile != null ? profile.getNickname() : null;
    }

    public String getPortraitUrl() {
        return settings != null ? settings.getPortraitUrl() : null;
    }

    public String getAvatar() {
        return settings != null ? settings.getAvatar() : null;
    }

    public String getFollowIds() {
        return settings != null ? settings.getFollowIds() : null;
    }

    public int getRoomId() {
        PhotoAlbum profile = getUserProfile();
        // The cast narrows the profile's room id to int; if it is a long above Integer.MAX_VALUE
        // the result wraps.
        return profile != null ? (int) profile.getRoomId() : 0;
    }

    public int getActorLevel() {
        PhotoAlbum profile = getUserProfile();
        return profile != null ? profile.getActorLevel() : 0;
    }

    public String getRoomLogo() {
        PhotoAlbum profile = getUserProfile();
        return profile != null ? profile.getRoomLogo() : null;
    }

    public int getRoomMode() {
        PhotoAlbum profile = getUserProfile();
        return profile != null ? profile.getRoomMode() : 0;
    }

    /** The bound phone is the phone number of the account. */
    public String getBindPhone() {
        return getPhoneNumber();
    }

    public String getRoomTheme() {
        return getStringPref("room_theme");
    }

    public void setRoomTheme(String theme) {
        putString("room_theme", theme);
    }

    /** The room name that the theme page saves is the room theme. */
    public void setRoomName(String roomName) {
        setRoomTheme(roomName);
    }

    public String getThumbnail() {
        return getStringPref("room_thumbnail");
    }

    public void setThumbnail(String thumbnail) {
        putString("room_thumbnail", thumbnail);
    }

    /** An uploaded poster's thumbnail becomes the room thumbnail. */
    public void setThumbUrl(String thumbUrl) {
        setThumbnail(thumbUrl);
    }

    public String getPhotoUrl() {
        return getStringPref("photo_url");
    }

    public void setPhotoUrl(String photoUrl) {
        putString("photo_url", photoUrl);
    }

    /** The apply photo, uploaded or kept from the apply page, is the photo that the apply sends. */
    public void setPhotoPath(String photoUrl) {
        setPhotoUrl(photoUrl);
    }

    public void setPosterUrl(String posterUrl) {
        // Posters share the photo_url key with setPhotoUrl and setPhotoPath, so the last of these
        // calls wins.
        setPhotoUrl(posterUrl);
    }

    public String getIdentityPhotoUrl() {
        return getStringPref("identity_photo_url");
    }

    public void setIdentityPhotoUrl(String url) {
        putString("identity_photo_url", url);
    }

    public String getRealName() {
        return getStringPref("real_name");
    }

    public void setRealName(String realName) {
        putString("real_name", realName);
    }

    public String getIdCardNumber() {
        return getStringPref("id_card_number");
    }

    public void setIdCardNumber(String number) {
        putString("id_card_number", number);
    }

    public void setCardNumber(String number) {
        // Writes the same key as setIdCardNumber.
        setIdCardNumber(number);
    }
}
