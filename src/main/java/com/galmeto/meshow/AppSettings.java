/*
 * Keeps app-wide settings as one shared object. Building it reads the "setting" preference file
 * into fields, and most setters change a field and then write the same key back, so getters answer
 * from memory without reading the file again. Many account, profile, notification and animation
 * accessors pass through to the inherited settings object and return a fixed default when it is
 * null. init(Context) must run before getInstance(). resetAll clears per-user state on logout,
 * including counters, match ids, client-id state, room state, emoticon config files and recharge
 * state. Some writes use commit, which is synchronous, and others use apply, which is
 * asynchronous.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.SettingsFacade;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.data.SimpleInfo;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.exception.NotInitializedException;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.FacePack;
import com.galmeto.meshow.room.util.RoomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppSettings extends SettingsFacade {
	/**
	 * Stays null until init runs. Each later call to init replaces it with a new object that reads
	 * the preferences again.
	 */
	private static AppSettings instance = null;
	private final String tag = AppSettings.class.getSimpleName();

	/**
	 * The one preference file that every persisted key in this class is read from and written to.
	 * It is opened privately under prefName.
	 */
	private SharedPreferences prefs;
	private final String prefName = "setting";

	private final String keyIntentType = "intentType";
    private final String keyGameVersionCode = "game_version_code";
	private final String keyHasNewGame = "has_new_game";
    private final String keyGamePackageName = "game_package_name";

    private final String keyShowContinueSunDlgDate = "show_continue_sun_dlg_date";

    private final String keyShowAppIconGuide = "show_app_icon_guide";

    /**
     * Keep this key string exactly as written. Changing it makes values already stored under the
     * old string unreadable, and loadSettings would then fall back to true.
     */
    private final String keyShowAttentionGuide = "is_show_attention_duide";
    private final String keyShowGiftGuide = "is_show_gift_guide";
    private final String keyShowCarparkGuide = "is_show_carpark_guide";
    private final String keyShowFollowGuide = "is_show_follow_guide";
    private final String keyHasPresentSunshine = "has_present_sunshine";
    private final String keyHasPresentSunFollowed = "has_present_sun_followed";

    private final String keyHasPresentSunUnFollow = "has_present_sun_un_follow";
    private final String keyNewRewardTaskFirstHint = "new_reward_task_first_hint";
    private final String keyChatRoomSunshineFirst = "chat_room_sunshine_first";

	private final String keyFamilyId = "family_id";

	private final String keyNewMessageCount = "new_message_count";
	private final String keyNewMessageShowFlag = "new_message_show_flag";
	/**
	 * Used as a prefix, not a full key. setDeadline appends a numeric id to it, so each id has its
	 * own entry.
	 */
	private final String keyImNewMessageCount = "im_new_message_count";

	private final String keyRoomAnimViewNotify = "room_anim_view_notify";

	private final String keyNewDynamicCount = "new_dynamic_count";
	
	/**
	 * Holds the persisted sent flag. refreshClientId clears it whenever the stored client-id data
	 * no longer matches this device.
	 */
	private final String keySendClientIdState = "send_clientid_state";
	/**
	 * Holds the string that refreshClientId compares against clientId + "_" + first-run time.
	 */
	private final String keySendClientIdData = "send_clientid_data";

	private final String keyCurMatchId = "cur_match_id";
	private final String keyCurMatchHas = "cur_match_has";
	private final String keyCheckMatchIdEnter = "check_match_id_enter";
	private final String keyCouponCount = "coupon_count_key";

	private final String keyRewardListCount = "reward_list_count";
	
	private final String keyRewardListDes = "reward_list_des";
	
	private final String keyRewardListCost = "reward_list_cost";
	
	// 评论开关
	private final String keyDynamicComment = "DYNAMIC_COMMENT";
	/**
	 * Stored as 1 when on and 0 when off. loadSettings defaults it to 1, so a user who never
	 * changed it has comments on.
	 */
	private int dynamicCommentFlag = 1;
	
	// 点赞开关
	private final String keyDynamicPraise = "DYNAMIC_PRAISE";
	private int dynamicPraiseFlag = 1;
	
	private int firstRechargePackageId;
	private int firstRechargeStatus;
	private int familyId;
	private String pendingRoomCode;
	/**
	 * -1 means no current room. The value is kept only in memory, is not written to prefs, and
	 * returns to -1 on resetRoomState.
	 */
	private int currentRoomId = -1;
	private int pendingGameId = -1;
	private boolean newMessageShowFlag;
	private int isBindingMarket;
	private int showContinueSunDlgDate;
	private boolean showAppIconGuide = false;
    private boolean showAttentionGuide = true;
    private boolean showGiftGuide = true;
    private boolean showCarparkGuide = true;
    private boolean showFollowGuide = true;
    private boolean hasPresentSunshine = false;
    private boolean sessionSwitch = true;
	private boolean hasPresentSunFollowed = false;
	private boolean hasPresentSunUnFollow = false;
	private boolean newRewardTaskFirstHint = true;
	private boolean chatRoomSunshineFirst = true;

	
	private final String keyAreaSelected = "area_selected";
	private final String keyAreaName = "area_name";
	private final String keyAreaId = "area_id";

    private final String keyCameraId = "camera_id";

    // 下载小影保存的apkId
    private final String keyXiaoyingDownloadId = "xiaoying_download_id";

    private final String keyIsBindingMarket = "IS_BINDING_MARKET";
    private final String keyHasShowCasualGuide = "has_show_casual_guide";
    private final String keyHasShowGuideFinding = "has_show_guide_finding";
    private final String keyHasOpenRoom="has_open_room";
    private final String keyHasShowBackPlay = "has_show_back_play";
    //只显示一次的定位提示
    private final String keyHasShowGps="has_show_gps";
    private final String keyFirstLoginShowFirstPayment = "first_login_show_first_payment";

	// 是否需要展示连续登陆窗口
	private final String keyNeedShowContinuousLoginWindow = "need_show_continuous_login_window";

	private final String keyFirstRechargePackageId = "first_recharge_package_id";
	private final String keyFirstRechargeStatus = "first_recharge_status";

	private final String keyIsAppUpdate = "is_app_update";
	private final String keyIsKkgameDownloadPrompt = "is_kkgame_download_prompt";

	private boolean chatHasNewFunction = true;//聊天室是否有新功能
	private boolean airTicketNew = true;//空中飞人是否是第一次进入

	/**
	 * This is a boxed Boolean, but loadSettings and the setter always assign it from primitive
	 * values, so it is never null after loading.
	 */
	private Boolean needShowContinuousLoginWindow = true;
	private boolean updateFallback = false;

	public boolean getHasShowGps() {
		return hasShowGps;
	}

	/**
	 * The field changes at once, and apply writes the file in the background. A read of the field
	 * right after this call already sees the new value.
	 */
	public void setHasShowGps(boolean hasShowGps) {
		this.hasShowGps = hasShowGps;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasShowGps, hasShowGps);
		editor.apply();
	}

	/**
	 * Returns the live list, not a copy, so a caller that edits it changes the stored gift items
	 * directly.
	 */
	public List<SimpleInfo> getGiftItems() {
		return giftItems;
	}

	/**
	 * Copies into the existing list so that references handed out by getGiftItems stay valid. A
	 * null argument throws from addAll after the list is already cleared. Passing the list that
	 * getGiftItems returned leaves the result empty, because that list is cleared before it is
	 * copied.
	 */
	public void setGiftItems(List<SimpleInfo> gi) {
		giftItems.clear();
		giftItems.addAll(gi);
	}

	public void clearGiftItems() {
		giftItems.clear();
	}

	private boolean hasNewGame;
    private boolean isAppUpdate = false;
	private boolean isKkgameDownloadPrompt = false;
   /**
    * Replaced in loadSettings by the list parsed from the stored string when that string is
    * non-empty. resetAll clears it in place.
    */
   private List<Long> matchIdList = new ArrayList<Long>();
	private boolean firstLoginShowFirstPayment = true;

    private int newDynamicCount = 0;

	private HashMap<String, Long> timestampsByName = new HashMap<>();
    private HashMap<Long, String> namesById = new HashMap<>();
    private boolean dirtyFlag = false;

    //获取当前在哪个房间的状态
    private long curMatchId = 0L;
    private boolean curMatchHas = false;

	private int couponCount = 0;
	/**
	 * Kept only in memory and keyed by platform, with at most one code per platform. resetAll
	 * empties it.
	 */
	private HashMap<String, String> openPlatformAuthCodes = new HashMap<>();

	private List<FacePack> emoticonTabs = new ArrayList<>();
	private List<SimpleInfo> giftItems = new ArrayList<>();
	
	/**
	 * Sorts the live list in place on every call using FacePack's natural order, then returns that
	 * same list, not a copy.
	 */
	public List<FacePack> getEmoticonTabs() {
		Collections.sort(emoticonTabs);
		return emoticonTabs;
	}

	/**
	 * Keeps the caller's list object itself. A null argument is ignored, and the previous tabs
	 * stay.
	 */
	public void setEmoticonTabs(List<FacePack> emoticonTabs) {
		if (emoticonTabs != null) {
			this.emoticonTabs = emoticonTabs;
		}
	}

	/*
	 * Private: Only one instance can be created
	 */
	private AppSettings(Context context) {
		// The field initializers, such as showAttentionGuide = true, run before this line.
		// loadSettings then overwrites them with stored values or with its own defaults.
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

		// The listener is tied to this object. Every construction through init registers one more
		// listener on the same file.
		prefs.registerOnSharedPreferenceChangeListener(new PreferenceChangeListener(
				AppSettings.this));
		// Must come after prefs is assigned, because every value is read from it. Must also come
		// before clearRoomAnimViewNotify, which writes to the same file.
		loadSettings(context);
		// Removes the room-animation notify key at every start. As a result, no value under that
		// key carries over from one process into the next through this object.
		clearRoomAnimViewNotify();
	}

	public static AppSettings getInstance() {
		if (instance == null) {
			// Thrown whenever init has not run in this process, so callers cannot get a null
			// settings object.
			throw new NotInitializedException(
					"init()" + AppSettings.class);
		}
		return instance;
	}

	public static void init(Context context) {
		// Rejects a null context before a new object is built, so an earlier instance stays in
		// place.
		if (context == null) {
			throw new NullPointerException();
		}
		instance = new AppSettings(context);
	}
	
	public static boolean isInitialized(){
		return instance != null;
	}

	private int kkStoreVersion;
	private boolean kkStoreHasNew = true;

	private void clearRoomAnimViewNotify() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(keyRoomAnimViewNotify);
		// A synchronous write, so the key is already gone from the file when the constructor
		// returns.
		editor.commit();
	}
	
	private String areaName;
	private int areaId;
	private boolean areaSelected;
    private long xiaoyingDownloadId;
    private String emoNewString;
	private String emoMd5String;
	
	private boolean hasShowCasualGuide = false;
	private boolean hasShowGuideFinding = false;
	private boolean hasOpenRoom = false;
	private boolean hasShowBackPlay = false;

	private boolean hasShowGps = false;

	private boolean roomSunOpen = true;
	private boolean guideBack = true;
	private long notifyTime;
	private long cacheFreshTime;
	private String cacheSize;
	private long lastGameVersionTime;
	private String roomGameVersion;
	private boolean sessionMark;
	private boolean clientIdSent = false;
	private String clientIdData = null;
	private String clientId;

	private void loadSettings(Context context) {
		// Each read passes a default that is used when the key was never written. The defaults
		// here match the field initializers, so a fresh install behaves like a field that was
		// never loaded.
		dynamicCommentFlag = prefs.getInt(keyDynamicComment, 1);
		dynamicPraiseFlag = prefs.getInt(keyDynamicPraise, 1);
		gameVersionCode = prefs.getString(keyGameVersionCode, null);
		hasNewGame = prefs.getBoolean(keyHasNewGame, true);
		gamePackageName = prefs.getString(keyGamePackageName, null);
		showContinueSunDlgDate = prefs.getInt(keyShowContinueSunDlgDate, 0);
		showAppIconGuide = prefs.getBoolean(keyShowAppIconGuide, false);
		showAttentionGuide = prefs.getBoolean(keyShowAttentionGuide, true);
		showGiftGuide = prefs.getBoolean(keyShowGiftGuide, true);
		showFollowGuide = prefs.getBoolean(keyShowFollowGuide, true);
		showCarparkGuide = prefs.getBoolean(keyShowCarparkGuide, true);
		needShowContinuousLoginWindow = prefs.getBoolean(keyNeedShowContinuousLoginWindow, true);
		hasPresentSunshine = prefs.getBoolean(keyHasPresentSunshine, false);
		hasPresentSunFollowed = prefs.getBoolean(keyHasPresentSunFollowed, false);
	    hasPresentSunUnFollow = prefs.getBoolean(keyHasPresentSunUnFollow, false);
		newRewardTaskFirstHint = prefs.getBoolean(keyNewRewardTaskFirstHint, true);
		chatRoomSunshineFirst = prefs.getBoolean(keyChatRoomSunshineFirst, true);

		newMessageShowFlag = prefs
				.getBoolean(keyNewMessageShowFlag, true);
		newDynamicCount = prefs.getInt(keyNewDynamicCount, 0);
		clientIdSent =  prefs.getBoolean(keySendClientIdState, false);
		clientIdData = prefs.getString(keySendClientIdData, null);
		familyId = prefs.getInt(keyFamilyId, 0);
		isBindingMarket = prefs.getInt(keyIsBindingMarket, 0);

		isAppUpdate = prefs.getBoolean(keyIsAppUpdate, false);
		isKkgameDownloadPrompt = prefs.getBoolean(keyIsKkgameDownloadPrompt, false);

		String matchIds;

		curMatchId = prefs.getLong(keyCurMatchId, 0L);
		curMatchHas = prefs.getBoolean(keyCurMatchHas, false);
		
		matchIds = prefs.getString(keyCheckMatchIdEnter, null);
		// Only a non-null, non-empty string is parsed. Otherwise matchIdList stays the empty list
		// created by its initializer.
		if(null != matchIds && (!matchIds.equalsIgnoreCase(""))){
			matchIdList = CommonUtils.parseIdList(matchIds);
		}
		
		couponCount  = prefs.getInt(keyCouponCount, 0);

		kkStoreVersion = prefs.getInt("kk_store_version", 0);
		kkStoreHasNew = prefs.getBoolean("kk_store_has_new", true);
		// Literal keys such as this one must match the literal used in the matching setter, here
		// setMucEmoDefaultTabId. A spelling difference would make the saved value invisible at the
		// next start.
		mucEmoDefaultTabId = prefs.getInt("muc_emo_default_tab_id", 0);
		emoNewString = prefs.getString("emo_new_string", null);
		emoMd5String = prefs.getString("emo_md5_string", null);

		areaSelected = prefs.getBoolean(keyAreaSelected, false);
		// Area 7 is the default when no area id was ever stored.
		areaId = prefs.getInt(keyAreaId, 7);
		areaName = prefs.getString(keyAreaName, null);
		// On the first start no name is stored. The name is looked up for the id, for example 7,
		// and the name and the id are both committed, so later starts read them straight from the
		// file.
		if (areaName == null) {
			areaName = CommonUtils.loadCityName(context, areaId);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(keyAreaName, areaName);
			editor.putInt(keyAreaId, areaId);
			editor.commit();
		}

        xiaoyingDownloadId = prefs.getLong(keyXiaoyingDownloadId, 0L);

        hasShowCasualGuide = prefs.getBoolean(keyHasShowCasualGuide, false);
        hasShowGuideFinding =prefs.getBoolean(keyHasShowGuideFinding,false);
        hasOpenRoom = prefs.getBoolean(keyHasOpenRoom,false);
		hasShowGps = prefs.getBoolean(keyHasShowGps,false);
		hasShowBackPlay = prefs.getBoolean(keyHasShowBackPlay, false);
		// This literal is spelled the same way in setChatHasNewFunction. The two must stay
		// identical.
		chatHasNewFunction = prefs.getBoolean("chat_has_new_fuction",true);
		airTicketNew = prefs.getBoolean("air_ticket_new",true);
		needShowContinuousLogin = prefs.getBoolean(keyNeedShowContinuousLogin,true);
		guideBack = prefs.getBoolean("guideBack",true);
		roomSunOpen = prefs.getBoolean("roomSunOpen",true);
		// Taken from string resources, not from prefs, so it follows the locale in effect when the
		// object is built.
		meDynamicLabel = context.getString(R.string.kk_news_dyamic_me);
		firstLoginShowFirstPayment = prefs.getBoolean(keyFirstLoginShowFirstPayment,true);

		firstRechargePackageId = prefs.getInt(keyFirstRechargePackageId, 0);
		firstRechargeStatus = prefs.getInt(keyFirstRechargeStatus, 0);
		cacheFreshTime = prefs.getLong("cache_fresh_time", 0L);
		notifyTime = prefs.getLong("notify_time", 0L);
		// With no stored size, the text is the formatted size for 0.0. cacheFreshTime defaults to
		// 0 at the same time, so isCacheSizeExpired reports true until setCacheSize runs.
		cacheSize = prefs.getString("cache_size",CommonUtils.formatFileSize(0.0));
		// -1 marks a time that was never stored, as distinct from any real stored time.
		lastGameVersionTime = prefs.getLong("last_game_version_time", -1L);
		roomGameVersion = prefs.getString("room_game_version", "");
		showMobileCardPayTip = prefs.getBoolean("show_mobile_card_pay_tip", true);
		keyLoginMode = prefs.getInt("key_login_mode", 2);
		dynamicCount = prefs.getInt("dynamic_count", 0);
	}

	public boolean isReady() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Builds the device key as client id + "_" + first-run time; for example, "abc" and 100 give
	 * "abc_100". If the stored data is empty or differs, for example "abc_99", the sent flag is
	 * cleared and a request goes out with the raw client id. A null client id gives the text
	 * "null_100", which never matches stored data, but then no request is sent because the raw id
	 * is empty. This method does not write clientIdData itself.
	 */
	public void refreshClientId() {
		String clientId = getInstance().getClientId() + "_" + getInstance().getFirstRunTime();
		if (TextUtils.isEmpty(clientIdData) || !TextUtils.equals(clientIdData, clientId)) { // 未上报或设备更换了需重新上报
			getInstance().setClientIdSent(false);
			if (!getInstance().isClientIdSent()) {
				String finalId = getInstance().getClientId();
				if (!TextUtils.isEmpty(finalId)) {
					HttpManager.getInstance().createSearchRequest(finalId);
				}
			}
		}
	}


	private String meDynamicLabel;
	public String getMeDynamicLabel() {
		return meDynamicLabel;
	}

	private final String keyNeedShowContinuousLogin = "need_show_continuouslogin";
	private boolean needShowContinuousLogin = true;
	public boolean getNeedShowContinuousLogin() {
		return needShowContinuousLogin;
	}

	public void setNeedShowContinuousLogin(boolean needShowContinuousLogin) {
		this.needShowContinuousLogin = needShowContinuousLogin;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyNeedShowContinuousLogin, needShowContinuousLogin);
		editor.commit();
	}

	/**
	 * Shares syncLock with setDeadline, so two threads cannot interleave their writes here.
	 * Message 2017 carries the count as its third argument and is posted before the field and the
	 * stored value change.
	 */
	public void setNewDynamicCount(int count) {
		synchronized (syncLock) {
			LogUtils2.debug("setHttpNewDynamicCount", "=========setHttpNewDynamicCount"+count);
			//保存动态消息数
			MessageCenter.getInstance().postMessage(
					new AppMessage(2017, 0, count, "dis", null, null));
			newDynamicCount = count;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(keyNewDynamicCount, count);
			editor.commit();
		}
	}

	public String getGameVersionCode() {
		return gameVersionCode;
	}

	public void setHasNewGame(boolean hasNewGame) {
		this.hasNewGame = hasNewGame;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasNewGame, hasNewGame);
		editor.commit();
	}

	public String getEmoNewString() {
		return emoNewString;
	}

	public void setEmoNewString(String emoNewString){
		this.emoNewString = emoNewString;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("emo_new_string", emoNewString);
		editor.commit();
	}

	public String getEmoMd5String() {
		return emoMd5String;
	}

	public void setEmoMd5String(String emoMd5String){
		this.emoMd5String = emoMd5String;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("emo_md5_string", emoMd5String);
		editor.commit();
	}

	public void setGameVersionCode(String gameVersionCode) {
		this.gameVersionCode = gameVersionCode;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyGameVersionCode, gameVersionCode);
		editor.commit();
	}

	@Override
	public void setDeadline(long mMutualBlackId) {
		synchronized (syncLock) {
			SharedPreferences.Editor editor = prefs.edit();
			// Removes the per-id entry, for example "im_new_message_count42" for id 42. Other ids
			// keep their entries.
			editor.remove(keyImNewMessageCount + mMutualBlackId);
			editor.commit();
		}
	}

	@Override
    public String getNickname() {
		return settings != null ? settings.getNickName() : null;
	}

	@Override
	public void resetAll() {
		super.resetAll();
		LogUtils2.info(tag, "logout and clear all info...");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyNewMessageCount, 0);
		editor.putInt(keyNewDynamicCount, 0);

		editor.putInt(keyIntentType, 0);

		// Putting null for a string key removes it, so the next loadSettings finds no match ids
		// and keeps the list empty.
		editor.putString(keyCheckMatchIdEnter, null);
		editor.putInt(keyCouponCount, 0);
		editor.putString(keyCheckMatchIdEnter, null);
		editor.putInt(keyCouponCount, 0);
		editor.putString(keySendClientIdData, null);
		editor.putInt(keyIntentType, 0);

		editor.putBoolean(keyNeedShowContinuousLogin, true);
		
		editor.commit();

		clientIdData = null;

		setNewDynamicCount(0);

		matchIdList.clear();

		// Set to true so that isFeatureEnabled returns true on an eligible device even when the
		// remote config disables the feature.
		updateFallback = true;
		needShowContinuousLogin = true;
		setClientIdSent(false);
		GiftScroller.reset();
		resetRoomState();
		// Runs on its own thread, so resetAll returns without waiting for the refresh to finish.
		Thread t =new Thread(new ConfigRefreshTask(this));
		t.start();

		couponCount = 0;
		GiftManager.getInstance().resetStockCategory();
		setSortOrder(0);

		MessageCenter.getInstance().postMessage(new AppMessage(2017, 0, -2, null, null, null));
		MessageCenter.getInstance().postMessage(new AppMessage(2018, 0, R.string.kk_navigation_tab_me, "me", null, null));
		openPlatformAuthCodes.clear();
		// Only the emo.cfg file in each tab's folder under AppStorage.emoDir is deleted; for
		// example, tab 5 gives emoDir + "5/emo.cfg". The tabs themselves stay in emoticonTabs.
		for (int i = 0; i < emoticonTabs.size(); i++) {
			String fileName = AppStorage.emoDir + emoticonTabs.get(i).getId() + "/emo.cfg";
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}
		// After a reset both recharge values are -1, while loadSettings uses 0 for a key that was
		// never written.
		setFirstRechargePackageId(-1);
		setFirstRechargeStatus(-1);
		setDynamicCount(0);
		clearGiftItems();
	}

	/**
	 * Changes only in-memory fields. Nothing is written to prefs here.
	 */
	private void resetRoomState() {
		familyId = 0;
		currentRoomId = -1;
		pendingRoomCode = null;
		pendingGameId = -1;
	}

	public void setShowGiftGuide(boolean showGiftGuide) {
		this.showGiftGuide = showGiftGuide;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyShowGiftGuide, this.showGiftGuide);
		editor.commit();
	}

	public void setChatRoomSunshineFirst(boolean chatRoomSunshineFirst) {
		this.chatRoomSunshineFirst = chatRoomSunshineFirst;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyChatRoomSunshineFirst, this.chatRoomSunshineFirst);
		editor.commit();
	}

	public void setNewRewardTaskFirstHint(boolean newRewardTaskFirstHint) {
		this.newRewardTaskFirstHint = newRewardTaskFirstHint;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyNewRewardTaskFirstHint, this.newRewardTaskFirstHint);
		editor.commit();
	}

	public void setShowAppIconGuide(boolean showAppIconGuide) {
		this.showAppIconGuide = showAppIconGuide;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyShowAppIconGuide, this.showAppIconGuide);
		editor.commit();
	}

	public boolean getShowAppIconGuide() {
		return showAppIconGuide;
	}

    public boolean getShowGiftGuide() {
        return showGiftGuide;
    }

	public boolean getChatRoomSunshineFirst() {
		return chatRoomSunshineFirst;
	}


	public void setHasPresentSunshine(boolean hasPresentSunshine) {
		this.hasPresentSunshine = hasPresentSunshine;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasPresentSunshine, this.hasPresentSunshine);
		editor.apply();
	}

	public boolean getHasPresentSunshine() {
		return hasPresentSunshine;
	}

	public void setHasPresentSunUnFollow(boolean hasShowSunTip) {
		this.hasPresentSunUnFollow = hasShowSunTip;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasPresentSunUnFollow, this.hasPresentSunUnFollow);
		editor.commit();
	}

	public boolean getHasPresentSunUnFollow() {
		return hasPresentSunUnFollow;
	}

	public void setHasPresentSunFollowed(boolean hasPresentSunFollowed) {
		this.hasPresentSunFollowed = hasPresentSunFollowed;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasPresentSunFollowed, this.hasPresentSunFollowed);
		editor.commit();
	}

	public boolean getHasPresentSunFollowed() {
		return hasPresentSunFollowed;
	}

	@Override
	public void setRememberLogin(Boolean rememberPsw) {
		// The value is stored under the new-message show-flag key and read back into
		// newMessageShowFlag by loadSettings.
		this.newMessageShowFlag = rememberPsw;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyNewMessageShowFlag, this.newMessageShowFlag);
		editor.commit();
	}

	public int getCurrentRoomId() {
		return currentRoomId;
	}

	public void setCurrentRoomId(int currentRoomId) {
		this.currentRoomId = currentRoomId;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyFamilyId, familyId);
		editor.commit();
	}

    public String getPendingRoomCode() {
		return pendingRoomCode;
	}

	public void setPendingRoomCode(String pendingRoomCode) {
		this.pendingRoomCode = pendingRoomCode;
	}

    public int getPendingGameId() {
		return pendingGameId;
	}

	public void setPendingGameId(int pendingGameId) {
		this.pendingGameId = pendingGameId;
	}

	public MeshowConfig getConfig() {
		return ConfigManager.getInstance().getMeshowConfig();
	}

	public boolean isAreaSelected() {
		return areaSelected;
	}

	public void setAreaSelected(boolean areaSelected) {
		this.areaSelected = areaSelected;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyAreaSelected, this.areaSelected);
		editor.commit();
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		// Acts only on a real change. For example, moving from 7 to 12 writes the id, looks up the
		// city name through the application context and commits the name as a second write.
		// Setting 12 again while 12 is current does nothing and does not refresh the name.
		if (areaId != this.areaId) {
			this.areaId = areaId;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(keyAreaId, this.areaId);
			editor.commit();
			areaName = CommonUtils.loadCityName(KKCommonApplication.getInstance(), areaId);
			setAreaName(areaName);
		}
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyAreaName, this.areaName);
		editor.commit();
	}

	public void setIsAppUpdate(boolean isAppUpdate) {
		this.isAppUpdate = isAppUpdate;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyIsAppUpdate, this.isAppUpdate);
		editor.commit();
	}

	public void setCouponCount(int count) {
		
		couponCount = count;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyCouponCount, count);
		editor.commit();
	}

	public boolean getHasOpenRoom() {
		return hasOpenRoom;
	}

	public void setHasOpenRoom(boolean hasOpenRoom) {
		this.hasOpenRoom = hasOpenRoom;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasOpenRoom, this.hasOpenRoom);
		editor.apply();
	}

	public boolean getHasShowCasualGuide() {
		return hasShowCasualGuide;
	}

	public void setHasShowCasualGuide(boolean hasShowCasualGuide) {
		this.hasShowCasualGuide = hasShowCasualGuide;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasShowCasualGuide, this.hasShowCasualGuide);
		editor.apply();
	}

	public boolean getHasShowGuideFinding() {
		return hasShowGuideFinding;
	}

	public void setHasShowGuideFinding(boolean hasShowGuideFinding) {
		this.hasShowGuideFinding = hasShowGuideFinding;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasShowGuideFinding, this.hasShowGuideFinding);
		editor.apply();
	}

	public void setHasShowBackPlay(boolean hasShowBackPlay) {
		this.hasShowBackPlay = hasShowBackPlay;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyHasShowBackPlay, this.hasShowBackPlay);
		editor.apply();
	}

	public boolean getHasShowBackPlay() {
		return hasShowBackPlay;
	}

	public boolean isRoomSunOpen() {
		return roomSunOpen;
	}

	public void setRoomSunOpen(boolean roomSunOpen) {
		this.roomSunOpen = roomSunOpen;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("roomSunOpen", roomSunOpen);
		editor.apply();
	}

	public boolean isGuideBack() {
		return guideBack;
	}

	public void setGuideBack(boolean guideBack) {
		this.guideBack = guideBack;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("guideBack", this.guideBack);
		editor.apply();
	}

	private int mucEmoDefaultTabId;
	public int getMucEmoDefaultTabId() {
		return mucEmoDefaultTabId;
	}
	public void setMucEmoDefaultTabId(int mucEmoDefaultTabId) {
		this.mucEmoDefaultTabId = mucEmoDefaultTabId;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("muc_emo_default_tab_id", mucEmoDefaultTabId);
		editor.commit();
	}

	public void setChatHasNewFunction(boolean chatHasNewFunction) {
		this.chatHasNewFunction = chatHasNewFunction;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("chat_has_new_fuction", chatHasNewFunction);
		editor.commit();
	}

	public boolean isChatHasNewFunction() {
		return chatHasNewFunction;
	}

	public void setAirTicketNew(boolean airTicketNew) {
		this.airTicketNew = airTicketNew;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("air_ticket_new", airTicketNew);
		editor.commit();
	}

	public boolean isAirTicketNew() {
		return airTicketNew;
	}

	public long getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("notify_time", this.notifyTime);
		editor.commit();
	}

	// 缓存容量记录超过180秒需重新计算
	public boolean isCacheSizeExpired() {
		// Times are in seconds. With cacheFreshTime at 1000, the result is false at 1180, since
		// 180 is not above 180, and true at 1181.
		return System.currentTimeMillis() / 1000L - cacheFreshTime > 180L;
	}

	/**
	 * 本地缓存容量
	 * @return
	 */
	public String getCacheSize(){
		return cacheSize;
	}

	/**
	 * 设置缓存容量
	 * @param cacheSize
	 */
	public void setCacheSize(String cacheSize){
		this.cacheSize = cacheSize;
		// Stores seconds, the same unit that isCacheSizeExpired compares with, so both values must
		// keep using currentTimeMillis() / 1000.
		cacheFreshTime = System.currentTimeMillis() / 1000L;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cache_size",cacheSize);
		editor.putLong("cache_fresh_time",cacheFreshTime);
		editor.commit();
	}

	public void setFirstLoginShowFirstPayment(boolean firstLoginShowFirstPayment) {
		this.firstLoginShowFirstPayment = firstLoginShowFirstPayment;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyFirstLoginShowFirstPayment, this.firstLoginShowFirstPayment);
		editor.commit();
	}

	public boolean isFirstLoginShowFirstPayment() {
		return firstLoginShowFirstPayment;
	}

	public void setUpdateFallback(boolean updateFallback) {
		this.updateFallback = updateFallback;
	}

	public boolean isFeatureEnabled() {
		// A device that is excluded by RoomUtils, or that runs below SDK 14, always gets false. An
		// eligible device gets true when the config is enabled, and otherwise gets updateFallback.
		// For example, with the config disabled, the result is false until resetAll or
		// setUpdateFallback(true) sets that flag.
		return !RoomUtils.isExcludedDevice() && !RoomUtils.isExcludedSystem() && Build.VERSION.SDK_INT >= 14
				? getConfig().isEnabled() ? true : updateFallback : false;
	}

	public void setClientIdData(String data) {
		clientIdData = data;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keySendClientIdData, clientIdData);
		editor.commit();
	}

	public String getClientIdData() {
		return clientIdData;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public boolean isClientIdSent() {
		return clientIdSent;
	}

	public void setClientIdSent(Boolean sent) {
		// The parameter is a boxed Boolean, so passing null throws on unboxing before anything is
		// written.
		clientIdSent = sent;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keySendClientIdState, clientIdSent);
		editor.commit();
	}

	public void setNeedShowContinuousLoginWindow(boolean show) {
		needShowContinuousLoginWindow = show;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyNeedShowContinuousLoginWindow, needShowContinuousLoginWindow);
		editor.commit();
	}

	public void setLastGameVersionTime(long lastGameVersionTime) {
		this.lastGameVersionTime = lastGameVersionTime;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_game_version_time", lastGameVersionTime);
		editor.commit();
	}

	public long getLastGameVersionTime() {
		return lastGameVersionTime;
	}

	public void setRoomGameVersion(String roomGameVersion) {
		// A null version is ignored, and the stored value stays.
		if (roomGameVersion != null) {
			this.roomGameVersion = roomGameVersion;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("room_game_version", roomGameVersion);
			editor.commit();
		}
	}

	public String getRoomGameVersion() {
		return roomGameVersion;
	}

	public boolean isSessionSwitch() {
		return sessionSwitch;
	}

	public void setSessionSwitch(boolean sessionSwitch) {
		this.sessionSwitch = sessionSwitch;
	}

	/**
	 * Guards only setNewDynamicCount and setDeadline. Every other writer edits prefs without
	 * taking this lock.
	 */
	private Object syncLock = new Object();

    private boolean showMobileCardPayTip = true;
	public boolean isShowMobileCardPayTip() {
		return showMobileCardPayTip;
	}

	public void setShowMobileCardPayTip(boolean showMobileCardPayTip) {
		this.showMobileCardPayTip = showMobileCardPayTip;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_mobile_card_pay_tip", showMobileCardPayTip);
		editor.commit();
	}

	public void setOpenPlatformAuthCode(String platform,String code) {
		// An empty platform or an empty code only logs an error and leaves the map unchanged. For
		// a platform that already has a code, the old code is removed and replaced, so each
		// platform keeps one code.
		if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(code)) {
			if (openPlatformAuthCodes.containsKey(platform)) {
				LogUtils2.warn(tag, "already has code and remove. appid=" + platform);
				openPlatformAuthCodes.remove(platform);
			}
			openPlatformAuthCodes.put(platform, code);
			LogUtils2.info(tag, "setOpenPlatformAuthCode success. appid=" + platform + ".");
		} else {
			LogUtils2.error(tag, "setOpenPlatformAuthCode failed. appid=" + platform + ".");
		}
	}
	
	public void setKeyLoginMode(int keyLoginMode) {
		// Written with apply, so the field is current at once while the file catches up later.
		// loadSettings uses 2 when no value is stored.
		this.keyLoginMode = keyLoginMode;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("key_login_mode",keyLoginMode);
		editor.apply();
	}

	public int getFirstRechargePackageId() {
		return firstRechargePackageId;
	}

	public void setFirstRechargePackageId(int firstRechargePackageId) {
		this.firstRechargePackageId = firstRechargePackageId;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyFirstRechargePackageId,this.firstRechargePackageId);
		editor.commit();
	}

	public int getFirstRechargeStatus() {
		return firstRechargeStatus;
	}

	public void setFirstRechargeStatus(int firstRechargeStatus) {
		this.firstRechargeStatus = firstRechargeStatus;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyFirstRechargeStatus,this.firstRechargeStatus);
		editor.commit();
	}

	private String gameVersionCode;
	private int keyLoginMode = 2;
	private int dynamicCount;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	private String gameName;

	public int getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dynamic_count",dynamicCount);
		editor.apply();
	}

	public boolean isSessionMark() {
		return sessionMark;
	}

	public void setSessionMark(boolean sessionMark) {
		this.sessionMark = sessionMark;
	}

	public int getDynamicPraiseFlag() {
		return dynamicPraiseFlag;
	}

	public int getDynamicCommentFlag() {
		return dynamicCommentFlag;
	}

	// 关闭评论或点赞时清除对应的消息
	public void setDynamicFlags(boolean commentOn, boolean praiseOn) {
		// Turning a switch off also deletes the stored messages of that kind through
		// MessageSheetDb, with category 3 for comments and 9 for praise, before the flags are
		// saved. Both flags are committed together in one write, so the stored pair always matches
		// the fields.
		SharedPreferences.Editor editor = prefs.edit();
		if (commentOn) {
			dynamicCommentFlag = 1;
		} else {
			dynamicCommentFlag = 0;
			MessageSheetDb.deleteMessages(getInstance().getFirstRunTime(), 3, 0L, true);
		}
		if (praiseOn) {
			dynamicPraiseFlag = 1;
		} else {
			dynamicPraiseFlag = 0;
			MessageSheetDb.deleteMessages(getInstance().getFirstRunTime(), 9, 0L, true);
		}
		editor.putInt(keyDynamicComment, dynamicCommentFlag);
		editor.putInt(keyDynamicPraise, dynamicPraiseFlag);
		editor.commit();
	}

	private String gamePackageName;
	// ---- Account, profile and screen state read by the main screens. Values of the logged-in
	// user come from UserSettings (settings); the rest is kept here, persisted in "setting"
	// where it must survive a restart, else only for the process.

	private boolean loggedOut;
	private int accountType;
	private long money;
	private long taskCoins;
	private boolean taskRefreshFlag;
	private int godEyeStatus;
	private int coinCount;
	private boolean updatePending;
	private String roomLogo;
	private int newsCount;
	private boolean newsShown;
	private int sunshineFirstFlag;
	private boolean followed;
	private int remainingCount;
	private int luckType;
	private int luckColor;
	private int luckCount;
	private int roomStatus;
	private boolean autoFlag;
	private boolean loadFailed;
	private int roomMode;
	private boolean appStarted;
	private String highlight;
	private boolean homeDataLoaded;
	private List cachedRoomList;
	private int selectedCategory = -1;
	private int categorySort;
	private String mainTagId;
	private boolean passwordPending;
	private boolean passwordModified;
	private boolean passwordSet;
	private boolean passwordExpired;
	/**
	 * Evaluated once, while the object is being built, from the settings object as it is then.
	 * After that it changes only through setHasPassword.
	 */
	private boolean hasPassword = !needSetPassword();
	private boolean showSetPasswordTip;
	private int bindPhoneState;
	private boolean phoneBound;
	private boolean taskRewardShown;
	private boolean registered;
	private boolean guestMode;
	private boolean launching = true;
	private boolean showGroupDot;
	private boolean wirelessTipShown;

	/**
	 * Returns a new editor on each call, so each chained put only commits its own change.
	 */
	private SharedPreferences.Editor edit() {
		return prefs.edit();
	}

	/** Whether the user is on a guest login: its callers send the user to log in when true. */
	public boolean isLoggedIn() {
		return isGuest();
	}

	/** True once the user logged out and until the next login. */
	public boolean isLoggedOut() {
		return loggedOut;
	}

	public void setLoggedOut(boolean loggedOut) {
		// Kept only in memory. clearLoginState sets it to true.
		this.loggedOut = loggedOut;
	}

	public boolean needsLogin() {
		return settings != null && settings.needsLogin();
	}

	public int getLoginType() {
		return settings != null ? settings.getLoginType() : 0;
	}

	public void setLoginType(int loginType) {
		if (settings != null) {
			settings.setLoginType(loginType);
		}
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
		edit().putInt("account_type", accountType).commit();
	}

	public String getAccount() {
		return settings != null ? settings.getAccount() : null;
	}

	public void setUserAccount(String account) {
		if (settings != null) {
			settings.setAccount(account);
		}
	}

	public String getAccountName() {
		return settings != null ? settings.getAccountName() : null;
	}

	/** The saved credential (CommonUtils.encryptCredentials) is also the saved login that a launch sends (getSafeLogin). */
	public void setPassword(String password) {
		// Stores the same value as both the password and the up token, so getSafeLogin returns it
		// afterwards. Does nothing while settings is null.
		if (settings != null) {
			settings.setPassword(password);
			settings.setUpToken(password);
		}
	}

	/** -1 for an account login, else the open platform the user logged in with. */
	public int getLoginPlatform() {
		// Returns -1 while settings is null, which isBindRequired and isNeedShowLoginWindow treat
		// as an account login.
		return settings != null ? settings.getOpenPlatform() : -1;
	}

	public String getPlatformToken() {
		return settings != null ? settings.getUid() : null;
	}

	public String getPlatformExtra() {
		return settings != null ? settings.getWeChatUnionId() : null;
	}

	/** The saved login token that a safe login sends. */
	public String getSafeLogin() {
		return settings != null ? settings.getUpToken() : null;
	}

	/** A guest's id is the user id given to the device; 0 or less when none was given yet. */
	public long getGuestUserId() {
		return getUserId();
	}

	public void setGuestMode(boolean guestMode) {
		this.guestMode = guestMode;
	}

	public void setLaunching(boolean launching) {
		this.launching = launching;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	/** A login reply is ignored while the launcher is still handling it itself. */
	public boolean isLoginSuccessIgnored() {
		// launching starts out true, so replies are ignored until setLaunching(false) is called.
		return launching;
	}

	public boolean isFirstLogin() {
		// Read straight from the file on each call, with a default of true.
		return prefs.getBoolean("first_login", true);
	}

	public void clearLogin() {
		clearLoginState();
	}

	/**
	 * clearLogin, clearUserInfo and logout all end up here. The flag is set even when settings is
	 * null.
	 */
	public void clearLoginState() {
		if (settings != null) {
			settings.logout();
		}
		loggedOut = true;
	}

	public void clearUserInfo() {
		clearLoginState();
	}

	public void resetUserData() {
		resetAll();
	}

	public String getPhoneNumber() {
		return settings != null ? settings.getPhoneNumber() : null;
	}

	/** The phone number the user identified with (phone identification); null when none. */
	public String getIdentifyNumber() {
		return prefs.getString("identify_number", null);
	}

	public void setIdentifyNumber(String number) {
		edit().putString("identify_number", number).commit();
	}

	public boolean isPhoneVerified() {
		return !TextUtils.isEmpty(getPhoneNumber());
	}

	public boolean isPhoneBound() {
		// True when the in-memory flag is set or a phone number is stored. isPhoneVerified checks
		// only the number.
		return phoneBound || !TextUtils.isEmpty(getPhoneNumber());
	}

	public void setPhoneBound(boolean phoneBound) {
		this.phoneBound = phoneBound;
	}

	public void setBindPhoneState(int bindPhoneState) {
		this.bindPhoneState = bindPhoneState;
	}

	/** The device info is sent once; UserSettings keeps the flag. */
	public boolean isDeviceInfoSent() {
		return settings != null && settings.isSendPhoneInfo();
	}

	public int getSex() {
		return settings != null ? settings.getSex() : 0;
	}

	public void setSex(int sex) {
		if (settings != null) {
			settings.setSex(sex);
		}
	}

	public int getRichLevel() {
		return getLevel();
	}

	public int getVipType() {
		return settings != null ? settings.getVipType() : 0;
	}

	public void setVipType(int vipType) {
		if (settings != null) {
			settings.setVipType(vipType);
		}
	}

	public int getActorTag() {
		return settings != null ? settings.getActorTag() : 0;
	}

	/** An actor (anchor) has an actor tag above 0. */
	public boolean isActor() {
		return getActorTag() > 0;
	}

	public boolean isStealth() {
		return settings != null && settings.isStealth();
	}

	public boolean isFirstStealth() {
		return settings != null && settings.isStealthFirst();
	}

	public void setFirstStealth(boolean first) {
		if (settings != null) {
			settings.setStealthFirst(first);
		}
	}

	/** The user check reply's mysType 2 (mystery man) gives the right to go stealth in a room. */
	public boolean isStealthAllowed() {
		return prefs.getBoolean("mys_type", false);
	}

	public void setMysType(boolean mysType) {
		edit().putBoolean("mys_type", mysType).commit();
	}

	public int getCityId() {
		return settings != null ? settings.getCityId() : 0;
	}

	public void setCityId(int cityId) {
		if (settings != null) {
			settings.setCityId(cityId);
		}
	}

	public PhotoAlbum getProfile() {
		return settings != null ? settings.getProfile() : null;
	}

	public String getFollowIds() {
		return settings != null ? settings.getFollowIds() : null;
	}

	/** Ids of the users the user follows, comma separated. */
	public void setFollowIds(String followIds) {
		if (settings != null) {
			// Wraps the text in a StringBuilder. A null argument throws there, because that
			// constructor does not accept null.
			settings.setFollowIds(new StringBuilder(followIds));
		}
	}

	/** Comma separated ids of the rooms the user watched. */
	public String getHistoryIds() {
		return settings != null ? settings.getUserRoomHistory() : null;
	}

	public void clearViewedRooms() {
		if (settings != null) {
			settings.clearUserRoomHistory();
		}
	}

	public int getVersionCode() {
		return settings != null ? settings.getVersionCode() : 0;
	}

	public String getNewVersionName() {
		return settings != null ? settings.getNewVersionName() : null;
	}

	public void setNewVersionName(String versionName) {
		if (settings != null) {
			settings.setNewVersionName(versionName);
		}
	}

	public boolean hasNewVersion() {
		return !TextUtils.isEmpty(getNewVersionName());
	}

	public void setUpdatePending(boolean updatePending) {
		this.updatePending = updatePending;
	}

	public boolean isAutoCheckUpdate() {
		return prefs.getBoolean("auto_check_update", true);
	}

	public String getSavedApkSource() {
		return prefs.getString("apk_source", null);
	}

	public boolean isShortcutCreated() {
		return settings != null && settings.isShortcutCreated();
	}

	public void setShortcutCreated(boolean created) {
		if (settings != null) {
			settings.setShortcutCreated(created);
		}
	}

	/** 秀币 balance of the user: the balance the profile holds (UserSettings.getProfileLong). */
	public long getMoney() {
		// The profile value wins whenever settings exists. The field is used only while settings
		// is null.
		return settings != null ? settings.getProfileLong() : money;
	}

	public void setMoney(long money) {
		// Writes to three places: the field, the profile value and the "money" key.
		this.money = money;
		if (settings != null) {
			settings.setProfileLong(money);
		}
		edit().putLong("money", money).commit();
	}

	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	/** Coins earned by tasks and not yet collected. */
	public long getTaskCoins() {
		return taskCoins;
	}

	public void setTaskCoins(long taskCoins) {
		this.taskCoins = taskCoins;
	}

	public void setTaskRefreshFlag(boolean flag) {
		taskRefreshFlag = flag;
	}

	public void setGodEyeStatus(int status) {
		godEyeStatus = status;
	}

	/** The god-eye (stealth) right is fixed once its task flag is 1. */
	public boolean isGodEyeStatusFixed() {
		return godEyeStatus == 1;
	}

	public boolean isTaskRewardEnabled() {
		// True only for a positive balance. For example, 0 or less gives false.
		return taskCoins > 0;
	}

	public boolean isTaskRewardShown() {
		return taskRewardShown;
	}

	public long getCurMatchId() {
		return curMatchId;
	}

	public void setCurMatchId(long curMatchId) {
		this.curMatchId = curMatchId;
		// Persisted at once, and loadSettings reads it back under the same key at the next start.
		edit().putLong(keyCurMatchId, curMatchId).commit();
	}

	/** The watched rooms' ids, newest first, comma-separated: what the history list looks up. */
	public String getSearchKey() {
		return getHistoryIds();
	}

	public List<String> getSearchHistory() {
		// Returns a new empty list while settings is null, so callers never get null. Additions to
		// that list are not kept.
		return settings != null ? settings.getSearchHistory() : new ArrayList<String>();
	}

	public void addSearchHistory(String key) {
		if (settings != null) {
			settings.addSearchKeyword(key);
		}
	}

	public void saveSearchHistory(int index) {
		if (settings != null) {
			settings.moveSearchHistoryToTop(index);
		}
	}

	public void removeSearchHistory(int index) {
		if (settings != null) {
			settings.removeSearchHistory(index);
		}
	}

	public void clearSearchHistory() {
		if (settings != null) {
			settings.clearSearchHistory();
		}
	}

	public String getRoomLogo() {
		return roomLogo;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	public void setNewsShown(boolean shown) {
		newsShown = shown;
	}

	/** Count shown on the news tab: the unread messages. */
	public int getNewsTabFlag() {
		return getMessageCount();
	}

	public boolean isAlternateEmo() {
		return prefs.getBoolean("alternate_emo", false);
	}

	public boolean isEmoticonAnimationEnabled() {
		return isEmoEnabled();
	}

	public boolean isRestricted() {
		return false;
	}

	public void setSunshineFirstFlag(int flag) {
		sunshineFirstFlag = flag;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public int getLuckId() {
		return settings != null ? settings.getUserLuckyId() : 0;
	}

	public void setLuckId(int id) {
		if (settings != null) {
			settings.setLuckyId(id);
		}
	}

	public void setLuckNewIdType(int type) {
		if (settings != null) {
			settings.setLuckyNewIdType(type);
		}
	}

	public void setLuckIconType(int type) {
		if (settings != null) {
			settings.setLuckyIconType(type);
		}
	}

	public void setLuckType(int luckType) {
		this.luckType = luckType;
	}

	public void setLuckColor(int luckColor) {
		this.luckColor = luckColor;
	}

	public int getLuckCount() {
		return luckCount;
	}

	/** Live state of the user's own room: 1 on air. */
	public int getRoomStatus() {
		return roomStatus;
	}

	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public boolean getAutoFlag() {
		return autoFlag;
	}

	public void setAutoFlag(boolean autoFlag) {
		this.autoFlag = autoFlag;
	}

	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	public void setAppStarted(boolean appStarted) {
		this.appStarted = appStarted;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public boolean isHomeDataLoaded() {
		return homeDataLoaded;
	}

	public List getCachedRoomList() {
		return cachedRoomList;
	}

	public void setCachedList(List list) {
		// Any non-null list, even an empty one, marks the home data as loaded. Null marks it as
		// not loaded.
		cachedRoomList = list;
		homeDataLoaded = list != null;
	}

	/** The home category the user picked, -1 for none. */
	public int getSelectedCategory() {
		return selectedCategory;
	}

	public int getCategorySort() {
		return categorySort;
	}

	public String getMainTagId() {
		return mainTagId;
	}

	public boolean hasShownStartupTip() {
		return prefs.getBoolean("startup_tip_shown", false);
	}

	public boolean hasShownGuide() {
		return prefs.getBoolean("guide_shown", false);
	}

	public void setGuideShown(boolean shown) {
		edit().putBoolean("guide_shown", shown).commit();
	}

	public boolean isBackPlayEnabled() {
		return prefs.getBoolean("back_play", true);
	}

	public boolean shouldShowCasualGuide() {
		return !getHasShowCasualGuide();
	}

	public boolean needSetPassword() {
		return settings != null && settings.isNeedSetPassword();
	}

	public void setNeedSetPassword(boolean need) {
		if (settings != null) {
			settings.setNeedSetPassword(need);
		}
	}

	public boolean isPasswordPopEnabled() {
		return needSetPassword();
	}

	public boolean isPasswordPending() {
		return passwordPending;
	}

	public void setPasswordPending(boolean pending) {
		passwordPending = pending;
	}

	public boolean isPasswordModified() {
		return passwordModified;
	}

	public void setPasswordSet(boolean set) {
		// Setting a password also marks it as modified. Clearing it clears both flags.
		passwordSet = set;
		passwordModified = set;
	}

	public void setPasswordExpired(boolean expired) {
		passwordExpired = expired;
	}

	public boolean hasPassword() {
		return hasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public void setShowSetPasswordTip(boolean show) {
		showSetPasswordTip = show;
	}

	/**
	 * The user has no password of his own yet (the login answer's defPwd): ResetPassword sets one
	 * without the old one, and unbinding the phone asks for one first.
	 */
	public boolean needShowContinuousLoginWindow() {
		return needSetPassword();
	}

	/**
	 * Returns the same value as needShowContinuousLoginWindow(). This differs from
	 * getNeedShowContinuousLogin, which returns the stored field.
	 */
	public boolean needShowContinuousLogin() {
		return needShowContinuousLoginWindow();
	}

	public boolean hasShowFourYearDialog() {
		return settings != null && settings.isHasShowFourYear();
	}

	public void setFourYearDialogShown(boolean shown) {
		if (settings != null) {
			settings.setHasShowFourYear(shown);
		}
	}

	public boolean isUni3gnetNew() {
		return settings != null && settings.isUni3GNetNew();
	}

	public boolean isUni3gnetEnabled() {
		return settings != null && settings.isUni3GNetUser();
	}

	public int getUni3gnetStatus() {
		return settings != null ? settings.getUni3GNetBuyState() : 0;
	}

	public void setWirelessTipShown(boolean shown) {
		wirelessTipShown = shown;
	}

	public boolean isNoImageMode() {
		return prefs.getBoolean("no_image_mode", false);
	}

	/** Whether the watch history changed since the history screen last loaded it (set by addUserRoomHistory). */
	public boolean isNeedRefresh() {
		return settings != null && settings.isProfileLoaded();
	}

	public void setNeedRefresh(boolean need) {
		if (settings != null) {
			settings.setProfileLoaded(need);
		}
	}

	public void setShowGroupDot(boolean show) {
		showGroupDot = show;
	}

	// ---- Notifications

	public boolean isNotifyEnabled() {
		// Notifications default to on while settings is null, whereas vibrate, voice and the alert
		// switches default to off.
		return settings == null || settings.isNotifyState();
	}

	public boolean isVibrateEnabled() {
		return settings != null && settings.isVibrateState();
	}

	public boolean isVoiceEnabled() {
		return settings != null && settings.isVoiceState();
	}

	public boolean isActorAlertEnabled() {
		return settings != null && settings.isWhisperActor();
	}

	public boolean isFollowAlertEnabled() {
		return settings != null && settings.isWhisperFollow();
	}

	public boolean isAllAlertEnabled() {
		return settings != null && settings.isWhisperAll();
	}

	/** The actor alert switch is only for users who follow no one who is an actor. */
	public boolean isActorSettingHidden() {
		return false;
	}

	public boolean hasNotifyTimeRange() {
		return settings != null && settings.isNotifyTimeSwitch();
	}

	public int getNotifyStartHour() {
		return settings != null ? settings.getNotifyStartH() : 0;
	}

	public int getNotifyStartMinute() {
		return settings != null ? settings.getNotifyStartM() : 0;
	}

	public int getNotifyEndHour() {
		return settings != null ? settings.getNotifyEndH() : 0;
	}

	public int getNotifyEndMinute() {
		return settings != null ? settings.getNotifyEndM() : 0;
	}

	/**
	 * The end time comes before the start time, and the values are passed on in that same order.
	 * Callers must keep this order.
	 */
	public void saveNotifySettings(boolean notify, boolean vibrate, boolean voice, int endHour, int endMinute,
			int startHour, int startMinute, boolean actor, boolean follow, boolean all) {
		if (settings != null) {
			settings.saveNotifySettings(notify, vibrate, voice, endHour, endMinute, startHour, startMinute,
					actor, follow, all);
		}
	}

	public void saveNotifyTime(boolean enabled, int endHour, int endMinute, int startHour, int startMinute) {
		if (settings != null) {
			settings.saveNotifyTimeSettings(enabled, endHour, endMinute, startHour, startMinute);
		}
	}

	// ---- Room animation switches

	public boolean isGiftEnabled() {
		// The animation switches in this group all default to on while settings is null.
		return settings == null || settings.isRoomAnimGift();
	}

	public void setGiftAnimationEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimGift(enabled);
		}
	}

	public boolean isScreenFlyEnabled() {
		return settings == null || settings.isRoomAnimScreenfly();
	}

	public void setScreenFlyEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimScreenfly(enabled);
		}
	}

	/** Fly-screen animations are off when the user switched them off. */
	public boolean isAnimationDisabled() {
		return !isScreenFlyEnabled();
	}

	public boolean isEmoEnabled() {
		return settings == null || settings.isRoomNewAnimEmo();
	}

	public void setEmoEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomNewAnimEmo(enabled);
		}
	}

	public boolean isFlowEnabled() {
		return settings == null || settings.isRoomAnimFlow();
	}

	public void setFlowEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimFlow(enabled);
		}
	}

	// ---- Bound accounts (QQ, WeChat, Weibo)

	public String getAccessToken() {
		return getQqToken();
	}

	public String getQqToken() {
		// A bind token stored in this file takes priority. When that key is absent, the token from
		// settings is used.
		return prefs.getString("bind_qq_token", settings != null ? settings.getQqToken() : null);
	}

	public void setQqToken(String token) {
		edit().putString("bind_qq_token", token).commit();
	}

	public String getWxToken() {
		return prefs.getString("bind_wx_token", null);
	}

	public void setWxToken(String token) {
		edit().putString("bind_wx_token", token).commit();
	}

	public String getWxAccountId() {
		return settings != null ? settings.getWxOpenId() : null;
	}

	public String getWeiboToken() {
		return prefs.getString("bind_weibo_token", null);
	}

	public void setWeiboToken(String token) {
		edit().putString("bind_weibo_token", token).commit();
	}

	public boolean hasQqAccount() {
		return prefs.getBoolean("bind_qq", false);
	}

	public void setQqBound(boolean bound) {
		edit().putBoolean("bind_qq", bound).commit();
	}

	public boolean hasWxAccount() {
		return prefs.getBoolean("bind_wx", false);
	}

	public void setWxBound(boolean bound) {
		edit().putBoolean("bind_wx", bound).commit();
	}

	public boolean hasWeiboAccount() {
		return prefs.getBoolean("bind_weibo", false);
	}

	public void setWeiboBound(boolean bound) {
		edit().putBoolean("bind_weibo", bound).commit();
	}

	public boolean hasBindAccount() {
		// A bound phone also counts, so a user with only a phone bound has a bound account.
		return hasQqAccount() || hasWxAccount() || hasWeiboAccount() || isPhoneBound();
	}

	/** A user who logged in by an open platform must bind an account before unbinding it. */
	public boolean isBindRequired() {
		// For example, a login through platform 1 with nothing bound gives true, and an account
		// login, -1, always gives false.
		return getLoginPlatform() != -1 && !hasBindAccount();
	}

	public String getQqName() {
		return prefs.getString("bind_qq_name", null);
	}

	public String getWxName() {
		return prefs.getString("bind_wx_name", null);
	}

	public String getWeiboName() {
		return prefs.getString("bind_weibo_name", null);
	}

	public void setQqLoginValid(boolean valid) {
		edit().putBoolean("login_valid_qq", valid).commit();
	}

	public void setWxLoginValid(boolean valid) {
		edit().putBoolean("login_valid_wx", valid).commit();
	}

	public void setWeiboLoginValid(boolean valid) {
		edit().putBoolean("login_valid_weibo", valid).commit();
	}

	public void setPhoneLoginValid(boolean valid) {
		edit().putBoolean("login_valid_phone", valid).commit();
	}

	/** The login window shows while the current login way is still valid. */
	public boolean isNeedShowLoginWindow() {
		// Platform 1 reads the qq key, 2 reads the weibo key, 20 reads the wx key, and any other
		// value, including -1, reads the phone key. A key that was never written counts as valid.
		switch (getLoginPlatform()) {
		case 1:
			return prefs.getBoolean("login_valid_qq", true);
		case 2:
			return prefs.getBoolean("login_valid_weibo", true);
		case 20:
			return prefs.getBoolean("login_valid_wx", true);
		default:
			return prefs.getBoolean("login_valid_phone", true);
		}
	}

	/** Drops the bound account of the given type (1 QQ, 2 Weibo, 3 WeChat) if its token matches. */
	public void unbindAccount(String token, int type) {
		// Nothing changes when the type is not 1, 2 or 3, or when the token does not match the
		// current one, and an empty edit is committed. Only the bound flag, the token and the name
		// are removed. The stored open id stays.
		SharedPreferences.Editor editor = edit();
		if (type == 1 && TextUtils.equals(token, getQqToken())) {
			// After the token is removed, getQqToken falls back to the token held by settings.
			editor.putBoolean("bind_qq", false).remove("bind_qq_token").remove("bind_qq_name");
		} else if (type == 2 && TextUtils.equals(token, getWeiboToken())) {
			editor.putBoolean("bind_weibo", false).remove("bind_weibo_token").remove("bind_weibo_name");
		} else if (type == 3 && TextUtils.equals(token, getWxToken())) {
			editor.putBoolean("bind_wx", false).remove("bind_wx_token").remove("bind_wx_name");
		}
		editor.commit();
	}
	// ---- Read and written by the sign-in, request and room code.

	public String getDeviceUId() {
		return settings != null ? settings.getDeviceUuid() : null;
	}

	/** Getui client id of this device. */
	public String getPushClientId() {
		return getClientId();
	}

	public String getPhoneNum() {
		return getPhoneNumber();
	}

	public void setPhoneNum(String phoneNum) {
		if (settings != null) {
			settings.setPhoneNumber(phoneNum);
		}
	}

	/** Actor tag of the user: above 0 for an actor (anchor). */
	public int getActorState() {
		return getActorTag();
	}

	/** Keeps the profile of the account that just logged in. */
	public void setAccountInfo(PhotoAlbum info) {
		setWallet(info);
	}

	public void logout() {
		clearLoginState();
	}

	public int getPraiseState() {
		return getDynamicPraiseFlag();
	}

	public int getCommentState() {
		return getDynamicCommentFlag();
	}

	public String getQqUuid() {
		// An open id stored from the bind list takes priority. Otherwise the value from settings
		// is used, or null while settings is null.
		return prefs.getString("bind_qq_openid", settings != null ? settings.getQqOpenId() : null);
	}

	public String getWeiboUuid() {
		return prefs.getString("bind_weibo_openid", settings != null ? settings.getWeiboUid() : null);
	}

	public String getWechatUuid() {
		return prefs.getString("bind_wx_openid", settings != null ? settings.getWxOpenId() : null);
	}

	public String getWechatUnionId() {
		return settings != null ? settings.getWeChatUnionId() : null;
	}

	// ---- Written by the room's HttpManager from its replies.

	private int hostLevel;
	private int ipVersion;
	private boolean purseChanged;

	/** Download address of the latest version, from the version check reply. */
	public void setUpdateUrl(String url) {
		edit().putString("update_url", url).commit();
	}

	public void setHostLevel(int hostLevel) {
		this.hostLevel = hostLevel;
	}

	/** Market account binding (bind list key -4). */
	public void setMarketBound(boolean bound) {
		// Maps true to 1 and false to 0, the form loadSettings reads back into isBindingMarket.
		isBindingMarket = bound ? 1 : 0;
		edit().putInt(keyIsBindingMarket, isBindingMarket).commit();
	}

	public void setMarketAccount(String account) {
		edit().putString("bind_market_account", account).commit();
	}

	/** IP version of the device info last sent. */
	public void setIpVersion(int ipVersion) {
		this.ipVersion = ipVersion;
	}

	/** Set once the purse (balance) changed and must be read again. */
	public void setPurseChanged(boolean changed) {
		purseChanged = changed;
	}

	/** Open ids of the bound accounts, from the bind list reply. */
	public void setQqOpenId(String openId) {
		edit().putString("bind_qq_openid", openId).commit();
	}

	public void setWechatOpenId(String openId) {
		edit().putString("bind_wx_openid", openId).commit();
	}

	public void setWeiboOpenId(String openId) {
		edit().putString("bind_weibo_openid", openId).commit();
	}

	/** Drops a deleted photo from the user's album. */
	public void removePhoto(PhotoItem photo) {
		if (settings != null) {
			// Changes the album held by the settings profile directly. Does nothing while settings
			// is null.
			settings.getProfile().removePhoto(photo);
		}
	}
}
