/*
 * Thin layer over the UserSettings singleton. Methods forward to UserSettings, and a facade name
 * often differs from the stored value it reaches, so several facade methods share one value; go by
 * the UserSettings call, not the facade name. When settings is null, getters return a fallback
 * (mostly -1 for numbers, null for objects, false for flags, with exceptions noted below) and
 * setters do nothing. Many setters are synchronized on the facade object, which orders writes made
 * through the same facade but not through another instance or straight to UserSettings.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.struct.NamePair;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.struct.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class SettingsFacade {
    private static final String TAG = SettingsFacade.class.getSimpleName();

    /**
     * Captured once by the constructor and never reassigned in this class, so a facade built while
     * UserSettings.getInstance() returns null stays inert for its whole life.
     */
    protected UserSettings settings;

    public SettingsFacade() {
        settings = UserSettings.getInstance();
    }

	/**
	 * Saving is left to setUserIdAndSave; getUserId and getFirstRunTime both read
	 * settings.getUserId().
	 */
	public synchronized void setUserId(long userId) {
		if (settings != null) {
			settings.setUserIdAndSave(userId);
		}
	}

	public long getUserId() {
		return settings != null ? settings.getUserId() : -1;
	}

	public int getLevel() {
		return settings != null ? settings.getLevel() : -1;
	}

	public synchronized void setLevel(int level) {
		if (settings != null) {
			settings.setLevel(level);
		}
	}

	public int getCoinCount() {
		return settings != null ? settings.getCoinCount() : -1;
	}

	/**
	 * Reads the city id, the same value getCoinLimit returns; setRank and setCoinLimit both
	 * overwrite it, so whichever runs last wins.
	 */
	public int getRank() {
		return settings != null ? settings.getCityId() : -1;
	}

	/**
	 * Backed by the profile int that setAge writes.
	 */
	public int getAge() {
		return settings != null ? settings.getProfileInt() : -1;
	}

	public String getNickname() {
		return settings != null ? settings.getNickname() : null;
	}

	public String getAvatarUrl() {
		return settings != null ? settings.getAvatarUrl() : null;
	}

	/**
	 * getCountryName returns this same token, and setToken and setCountryName write the same slot.
	 */
	public String getToken() {
		return settings != null ? settings.getToken() : null;
	}

	public synchronized void setNickname(String nickname) {
		if (settings != null) {
			settings.setNickName(nickname);
		}
	}

	public synchronized void setAvatarUrl(String avatarUrl) {
		if (settings != null) {
			settings.setAvatarUrl(avatarUrl);
		}
	}

	public synchronized void setAge(int age) {
		if (settings != null) {
			settings.setProfileInt(age);
		}
	}

	public synchronized void setCreateTime(long createTime) {
		if (settings != null) {
			settings.setCreateTime(createTime);
		}
	}

	public boolean isVip() {
		return settings != null ? settings.isLoggedInWithProfile() : false;
	}

	/**
	 * Returns isCurrentUser(userId); with no settings every id gives false.
	 */
	public boolean isBlocked(long userId) {
		return settings != null ? settings.isCurrentUser(userId) : false;
	}

	public synchronized void setToken(String token) {
		if (settings != null) {
			settings.setToken(token);
		}
	}

	public synchronized void setPhone(String phone) {
		if (settings != null) {
			settings.setPhoneNumber(phone);
		}
	}

	public synchronized void setEmail(String email) {
		if (settings != null) {
			// Writes into the object from getProfile, which getWallet also exposes, rather than
			// through a UserSettings setter.
			settings.getProfile().setEmail(email);
		}
	}

	public synchronized void setRank(int rank) {
		if (settings != null) {
			settings.setCityId(rank);
		}
	}

	public int getPoints() {
		return settings != null ? settings.getPoints() : -1;
	}

	public synchronized void setPoints(int points) {
		if (settings != null) {
			settings.setPoints(points);
		}
	}

	/**
	 * Hands the caller's builder to setFollowIds; getLocation reads the matching string back
	 * through getFollowIdsString.
	 */
	public synchronized void appendInfo(StringBuilder sb) {
		if (settings != null) {
			settings.setFollowIds(sb);
		}
	}

	public void setLastLoginTime(long time) {
		if (settings != null) {
			settings.setLastLoginTime(time);
		}
	}

	public void setLastActiveTime(long time) {
		if (settings != null) {
			settings.setLastActiveTime(time);
		}
	}

	public boolean isFollowing(long userId) {
		return settings != null ? settings.hasProfileFlag(userId) : false;
	}

	public String getLocation() {
		return settings != null ? settings.getFollowIdsString() : null;
	}

	public synchronized void setNotifyEnabled(boolean enabled) {
		if (settings != null) {
			settings.setLuckyLight(enabled);
		}
	}

	/**
	 * Returns null when there are no settings, so callers must check before iterating.
	 */
	public ArrayList<PhotoItem> getFriendList() {
		return settings != null ? settings.getProfileList() : null;
	}

	public void addFriend(PhotoItem friend) {
		if (settings != null) {
			settings.addProfileItem(friend);
		}
	}

	public synchronized void setFriendList(ArrayList<PhotoItem> list) {
		if (settings != null) {
			settings.setProfileList(list);
		}
	}

	public int getFollowCount() {
		return settings != null ? settings.getFollowCount() : -1;
	}

	public int getFanCount() {
		return settings != null ? settings.getFanCount() : -1;
	}

	/**
	 * getFollowCount reads back what this writes.
	 */
	public synchronized void setFollowCount(int count) {
		if (settings != null) {
			settings.setFollowCount(count);
		}
	}

	public PhotoAlbum getWallet() {
		return settings != null ? settings.getProfile() : null;
	}

	public synchronized void setLastSyncTime(long time) {
		if (settings != null) {
			settings.setLastUpdateTime(time);
		}
	}

	public synchronized void setStatusCode(int status) {
		if (settings != null) {
			settings.setLuckyId(status);
		}
	}

	public synchronized void setFanCount(int fans) {
		if (settings != null) {
			settings.setLuckyNewIdType(fans);
		}
	}

	public void setWealthLevel(int wealth) {
		if (settings != null) {
			settings.setLuckyIconType(wealth);
		}
	}

	/**
	 * Hands the whole profile to applyBaseInfo under the facade lock; setWallet stores the album
	 * separately and without the lock.
	 */
	public synchronized void setProfile(UserProfile profile) {
		if (settings != null) {
			settings.applyBaseInfo(profile);
		}
	}

	public void setWallet(PhotoAlbum album) {
		if (settings != null) {
			settings.saveMyProfile(album);
		}
	}

	/**
	 * Falls back to true with no settings, unlike most flags here.
	 */
	public boolean isNotificationOn() {
		return settings != null ? settings.needsLogin() : true;
	}

	/**
	 * isGuest below makes the same call but falls back to false, so the two differ only when
	 * settings is null.
	 */
	public boolean isSoundOn() {
		return settings != null ? settings.isGuest() : true;
	}

	public synchronized void setAutoPlay(boolean enabled) {
		if (settings != null) {
			settings.setPublishRefresh(enabled);
		}
	}

	/**
	 * getPlayMode reads back this first-fill value.
	 */
	public synchronized void setMaxCount(int count) {
		if (settings != null) {
			settings.setFirstFillMoney(count);
		}
	}

	public int getPlayMode() {
		return settings != null ? settings.getFirstFillMoney() : -1;
	}

	/**
	 * The list goes to setFirstFillMoneyList, beside the first-fill count that setMaxCount writes.
	 */
	public synchronized void setBlockList(List<NamePair> list) {
		if (settings != null) {
			settings.setFirstFillMoneyList(list);
		}
	}

	/**
	 * isDebugMode reads the room gift-animation flag set here.
	 */
	public synchronized void setVibrationEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimGift(enabled);
		}
	}

	public synchronized void setLightEnabled(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimScreenfly(enabled);
		}
	}

	public synchronized void setSilentMode(boolean silent) {
		if (settings != null) {
			settings.setRoomNewAnimEmo(silent);
		}
	}

	/**
	 * Writes the room flow flag that isPushEnabled reads, without taking the facade lock.
	 */
	public void setAutoLogin(boolean enabled) {
		if (settings != null) {
			settings.setRoomAnimFlow(enabled);
		}
	}

	public boolean isDebugMode() {
		return settings != null ? settings.isRoomAnimGift() : false;
	}

	public boolean isFirstLaunch() {
		return settings != null ? settings.isFirstLaunch() : false;
	}

	public boolean isGuest() {
		return settings != null ? settings.isGuest() : false;
	}

	public boolean isPushEnabled() {
		return settings != null ? settings.isRoomAnimFlow() : false;
	}

	public boolean isLocationEnabled() {
		return settings != null ? settings.isNotifyState() : false;
	}

	public boolean isCameraEnabled() {
		return settings != null ? settings.isNotifyTimeSwitch() : false;
	}

	/**
	 * The ten values reach saveNotifySettings in this exact order; with six booleans and four ints
	 * side by side, a swapped argument still compiles, so keep both signatures aligned.
	 */
	public synchronized void saveRoomSettings(boolean scheduleEnabled, boolean autoRecord, boolean backCamera,
	                                          int orientation, int resolution, int quality, int bitrate,
	                                          boolean beauty, boolean flash, boolean audio) {
		if (settings != null) {
			settings.saveNotifySettings(scheduleEnabled, autoRecord, backCamera, orientation, resolution,
					quality, bitrate, beauty, flash, audio);
		}
	}

	/**
	 * The same positional rule holds for the five filter values passed to saveNotifyTimeSettings.
	 */
	public synchronized void saveFilterSettings(boolean filterEnabled, int filterType, int intensity,
	                                            int brightness, int saturation) {
		if (settings != null) {
			settings.saveNotifyTimeSettings(filterEnabled, filterType, intensity, brightness, saturation);
		}
	}

	public boolean isMicOn() {
		return settings != null ? settings.isVoiceState() : false;
	}

	public boolean isCameraOn() {
		return settings != null ? settings.isVibrateState() : false;
	}

	public boolean isSpeakerOn() {
		return settings != null ? settings.isWhisperActor() : false;
	}

	public boolean isMuted() {
		return settings != null ? settings.isWhisperFollow() : false;
	}

	public boolean isScreenOn() {
		return settings != null ? settings.isWhisperAll() : false;
	}

	/**
	 * This getter and the next three read the notify start hour, start minute, end hour and end
	 * minute in turn, each -1 with no settings.
	 */
	public int getVideoQuality() {
		return settings != null ? settings.getNotifyStartH() : -1;
	}

	public int getAudioQuality() {
		return settings != null ? settings.getNotifyStartM() : -1;
	}

	public int getFrameRate() {
		return settings != null ? settings.getNotifyEndH() : -1;
	}

	public int getBitrate() {
		return settings != null ? settings.getNotifyEndM() : -1;
	}

    public void resetNotifySettings() {
        if (settings != null) {
			settings.resetNotifySettings();
        }
    }

	public boolean isCacheEnabled() {
		return settings != null ? settings.isCacheEnabled() : false;
	}

	public synchronized void setEnableFilter(boolean enabled) {
		if (settings != null) {
			settings.setEnableFilter(enabled);
		}
	}

	public String getLanguage() {
		return settings != null ? settings.getLanguage() : null;
	}

	public boolean isRtlLayout() {
		return settings != null ? settings.isRtlLayout() : false;
	}

	public void setDarkTheme(boolean enabled) {
		if (settings != null) {
			settings.setDarkTheme(enabled);
		}
	}

	public String getThemeName() {
		return settings != null ? settings.getThemeName() : null;
	}

	public void setLargeFont(boolean large) {
		if (settings != null) {
			settings.clearWxLogin(large);
		}
	}

	public String getFontName() {
		return settings != null ? settings.getFontName() : null;
	}

	public String getRegion() {
		return settings != null ? settings.getWeChatUnionId() : null;
	}

	public synchronized void setRegion(String region) {
		if (settings != null) {
			settings.setWeChatUnionId(region);
		}
	}

	public void setCountryCode(String code) {
		if (settings != null) {
			settings.setCountryCode(code);
		}
	}

	public synchronized void setTimeZone(String timeZone) {
		if (settings != null) {
			settings.setTimeZone(timeZone);
		}
	}

	public String getTimeZone() {
		return settings != null ? settings.getTimeZone() : null;
	}

	public synchronized void setShowTips(boolean show) {
		if (settings != null) {
			settings.setShowTips(show);
		}
	}

	public boolean isShowTips() {
		return settings != null ? settings.isShowTips() : false;
	}

	public synchronized void setHideAvatar(boolean hide) {
		if (settings != null) {
			settings.clearQqLogin(hide);
		}
	}

	public String getDeviceId() {
		return settings != null ? settings.getDeviceUuid() : null;
	}

	public String getChannel() {
		return settings != null ? settings.getChannel() : null;
	}

	public void setShowNotification(boolean show) {
		if (settings != null) {
			settings.clearPhoneNumber(show);
		}
	}

	/**
	 * setNightMode and isNightMode round-trip the same night-mode value.
	 */
	public synchronized void setNightMode(boolean night) {
		if (settings != null) {
			settings.setNightMode(night);
		}
	}

    public boolean isNightMode() {
        return settings != null ? settings.isNightMode() : false;
    }

    /**
     * setSecret and getSecret round-trip one string; getSecret gives null with no settings.
     */
    public synchronized void setSecret(String secret) {
        if (settings != null) {
            settings.setSecret(secret);
        }
    }

	public String getSecret() {
		return settings != null ? settings.getSecret() : null;
	}

	public void setPreviewEnabled(boolean enabled) {
		if (settings != null) {
			settings.clearWeiboLogin(enabled);
        }
    }

	public String getPreviewUrl() {
		return settings != null ? settings.getPreviewUrl() : null;
	}

	public boolean isPreviewEnabled() {
		return settings != null ? settings.isWeiboSessionValid() : false;
    }

    /**
     * isShowGift returns this same stealth flag, which setShowGift writes.
     */
    public boolean isKeepScreenOn() {
        return settings != null ? settings.isStealth() : false;
    }

    public synchronized void setShowGift(boolean show) {
        if (settings != null) {
            settings.setStealth(show);
        }
    }

	public boolean isShowGift() {
		return settings != null ? settings.isStealth() : false;
    }

    /**
     * setShowRoomEntry and isShowRoomEntry round-trip the stealth-first flag, as the banner,
     * red-dot, privacy and wifi-only pairs below do with their own flags.
     */
    public synchronized void setShowRoomEntry(boolean show) {
        if (settings != null) {
            settings.setStealthFirst(show);
        }
    }

	public boolean isShowRoomEntry() {
		return settings != null ? settings.isStealthFirst() : false;
    }

    public synchronized void setShowBanner(boolean show) {
        if (settings != null) {
            settings.setShortcutCreated(show);
        }
    }

	public boolean isShowBanner() {
		return settings != null ? settings.isShortcutCreated() : false;
    }

    /**
     * isFirstLaunch reads the flag written here.
     */
    public synchronized void setShowGuide(boolean show) {
        if (settings != null) {
            settings.setFirstLaunch(show);
        }
    }

	public synchronized void setShowRedDot(boolean show) {
		if (settings != null) {
			settings.setChatRoomNewFlagFirst(show);
		}
	}

	public boolean isShowRedDot() {
		return settings != null ? settings.isChatRoomNewFlagFirst() : false;
	}

	/**
	 * setGuideVersion writes this string; getLaunchCount and isFirstOpen read sibling values
	 * through other Uni3GNet getters.
	 */
	public String getGuideVersion() {
		return settings != null ? settings.getUni3GNetMob() : null;
	}

    public synchronized void setGuideVersion(String version) {
        if (settings != null) {
			settings.setUni3GNetMob(version);
        }
    }

	public int getLaunchCount() {
		return settings != null ? settings.getUni3GNetBuyState() : -1;
	}

	public boolean isFirstOpen() {
		return settings != null ? settings.isUni3GNetUser() : false;
	}

    public synchronized void setAgreedPrivacy(boolean agreed) {
        if (settings != null) {
			settings.setUni3GNetFlowExceedDlgShow(agreed);
        }
    }

	public boolean isAgreedPrivacy() {
		return settings != null ? settings.isUni3GNetFlowExceedDlgShow() : false;
	}

    public synchronized void setAutoUpdate(boolean enabled) {
        if (settings != null) {
			settings.setUni3GNetNew(enabled);
		}
	}

	public synchronized void setWifiOnly(boolean wifiOnly) {
		if (settings != null) {
			settings.setHasNew(wifiOnly);
        }
    }

	public boolean isWifiOnly() {
		return settings != null ? settings.isHasNew() : false;
	}

	/**
	 * setNotifyComments writes the send-phone-info flag read here.
	 */
	public boolean isUpdateAvailable() {
		return settings != null ? settings.isSendPhoneInfo() : false;
    }

    public void setNotifyComments(boolean enabled) {
        if (settings != null) {
			settings.setSendPhoneInfo(enabled);
        }
    }

    /**
     * isNotifyFollow reads back this profile-loaded flag.
     */
    public synchronized void setNotifyLikes(boolean enabled) {
        if (settings != null) {
            settings.setProfileLoaded(enabled);
        }
    }

	public boolean isNotifyFollow() {
		return settings != null ? settings.isProfileLoaded() : false;
    }

	/**
	 * The only synchronized getter, so on one facade it cannot run in the middle of setSessionId
	 * or clearSession.
	 */
	public synchronized String getSessionId() {
		return settings != null ? settings.getUserRoomHistory() : null;
	}

	public synchronized void clearSession() {
		if (settings != null) {
			settings.clearUserRoomHistory();
		}
	}

	public synchronized void setSessionId(String sessionId) {
		if (settings != null) {
			settings.setUserRoomHistory(sessionId);
		}
	}

	/**
	 * getDeviceToken, getPushToken and getAppVersion read the new version name, extra text C and
	 * extra text A; none of these has a setter in this class.
	 */
	public String getDeviceToken() {
		return settings != null ? settings.getNewVersionName() : null;
    }

	public String getPushToken() {
		return settings != null ? settings.getExtraTextC() : null;
	}

	/**
	 * getPushBadgeCount returns the same version code, which setPushBadge writes.
	 */
	public int getUnreadCount() {
		return settings != null ? settings.getVersionCode() : -1;
    }

	public String getAppVersion() {
		return settings != null ? settings.getExtraTextA() : null;
	}

    public synchronized void setPushBadge(int badgeCount) {
        if (settings != null) {
            settings.setVersionCode(badgeCount);
        }
    }

	public int getPushBadgeCount() {
		return settings != null ? settings.getVersionCode() : -1;
    }

	/**
	 * Backed by the stored password value, which setLastMessageText overwrites.
	 */
	public String getLastMessage() {
		return settings != null ? settings.getPassword() : null;
    }

    public synchronized void setLastMessageText(String text) {
        if (settings != null) {
            settings.setPassword(text);
        }
    }

    /**
     * Reads getMessageCountValue, while getSortOrder reads getMessageCount; setMessageCount and
     * setSortOrder both write through setMessageCount.
     */
    public int getMessageCount() {
        return settings != null ? settings.getMessageCountValue() : -1;
    }

    public synchronized void setMessageCount(int count) {
        if (settings != null) {
            settings.setMessageCount(count);
        }
    }

	/**
	 * setChannelName writes the upload token read here.
	 */
	public String getChannelName() {
		return settings != null ? settings.getUpToken() : null;
    }

    public synchronized void setChannelName(String channelName) {
        if (settings != null) {
            settings.setUpToken(channelName);
        }
    }

	public String getBannerUrl() {
		return settings != null ? settings.getAccount() : null;
    }

    public synchronized void setBannerUrl(String url) {
        if (settings != null) {
            settings.setAccount(url);
        }
    }

	public String getSplashUrl() {
		return settings != null ? settings.getAccountName() : null;
    }

	public synchronized void setSplashUrl(String url) {
		if (settings != null) {
			settings.setAccountName(url);
		}
	}

	/**
	 * Reads getUid, while saveEntry passes its key and value on to setUid.
	 */
	public String getIconUrl() {
		return settings != null ? settings.getUid() : null;
    }

	public synchronized void saveEntry(String key, int value) {
		if (settings != null) {
			settings.setUid(key, value);
		}
	}

	public synchronized void setSoundEffects(boolean enabled) {
		if (settings != null) {
			settings.setLoggedIn(enabled);
		}
	}

	public synchronized void setVolume(int volume) {
		if (settings != null) {
			settings.setRoomType(volume);
		}
	}

    /**
     * isBackgroundPlay makes the same session-active call, so setHapticEnabled changes both
     * results.
     */
    public boolean isHapticEnabled() {
        return settings != null ? settings.isSessionActive() : false;
    }

	public synchronized void setHapticEnabled(boolean enabled) {
		if (settings != null) {
			settings.setSessionActive(enabled);
		}
	}

	public boolean isBackgroundPlay() {
		return settings != null ? settings.isSessionActive() : false;
    }

	public boolean isAutoPlayNext() {
		return settings != null ? settings.isNeedSetPassword() : false;
    }

	public synchronized void setAutoPlayNext(boolean enabled) {
		if (settings != null) {
			settings.setNeedSetPassword(enabled);
		}
	}

	/**
	 * getBufferSize and getLastUpdateTime fall back to -1; setLastSyncTime is the facade method
	 * that writes the last update time.
	 */
	public int getBufferSize() {
		return settings != null ? settings.getBufferSize() : -1;
    }

    public long getFirstRunTime() {
        return settings != null ? settings.getUserId() : -1;
    }

	public long getLastUpdateTime() {
		return settings != null ? settings.getLastUpdateTime() : -1;
    }

	public synchronized void setCountryName(String countryName) {
		if (settings != null) {
			settings.setToken(countryName);
		}
	}

	public String getCountryName() {
		return settings != null ? settings.getToken() : null;
	}

	public int getCoinLimit() {
		return settings != null ? settings.getCityId() : -1;
	}

	public synchronized void setCoinLimit(int limit) {
		if (settings != null) {
			settings.setCityId(limit);
		}
	}

	/**
	 * getGiftLimit reads back this IP city id.
	 */
	public synchronized void setGiftLimit(int giftLimit) {
		if (settings != null) {
			settings.setIpCityId(giftLimit);
		}
	}

	public int getGiftLimit() {
		return settings != null ? settings.getIpCityId() : -1;
	}

	public String getUsername() {
		return settings != null ? settings.getDeviceInfo() : null;
	}

	/**
	 * Stores the list through setRechargeFlags; getRoomCount reports getRechargeTotal.
	 */
	public synchronized void setGiftList(List<SeatInfo> giftList) {
		if (settings != null) {
			settings.setRechargeFlags(giftList);
		}
	}

	public int getRoomCount() {
		return settings != null ? settings.getRechargeTotal() : -1;
	}

	public synchronized void setSubscribed(boolean subscribed) {
		if (settings != null) {
			settings.resetLogin(subscribed);
		}
	}

	/**
	 * The search history behind this list is also changed by setPrimaryTag (adds a keyword),
	 * refreshConfig (clears it), setPageIndex (removes by index) and setPageSize (moves an entry
	 * to the top).
	 */
	public List<String> getTagList() {
		return settings != null ? settings.getSearchHistory() : null;
	}

	public synchronized void setPrimaryTag(String tag) {
		if (settings != null) {
			settings.addSearchKeyword(tag);
		}
	}

	public void refreshConfig() {
		if (settings != null) {
			settings.clearSearchHistory();
		}
	}

	public void setPageIndex(int index) {
		if (settings != null) {
			settings.removeSearchHistory(index);
		}
	}

	public void setPageSize(int size) {
		if (settings != null) {
			settings.moveSearchHistoryToTop(size);
		}
	}

	public void resetAll() {
		if (settings != null) {
			settings.logout();
		}
	}

	/**
	 * Falls back to 0 rather than -1 when settings is null.
	 */
	public int getSortOrder() {
		return settings != null ? settings.getMessageCount() : 0;
	}

	public void setSortOrder(int order) {
		if (settings != null) {
			settings.setMessageCount(order);
		}
	}

	public void setRememberLogin(Boolean remember) {
		if (settings != null) {
			settings.setMessageShowFlag(remember);
		}
	}

	public int syncState() {
		if (settings != null) {
			settings.getMessageCountValue();
		}
		return 0;
	}

	public void setFlag(int flag, boolean enabled) {
		if (settings != null) {
			settings.setImMessageCount(flag, enabled);
		}
	}

	public void setDeadline(long deadline) {
		if (settings != null) {
			settings.removeImMessageCount(deadline);
		}
	}

	/**
	 * This method, the next three, setMaxRetry and setBatchSize call settings without a null
	 * check, so they require a non-null settings object.
	 */
	public void setExpireTime(long expireTime) {
		settings.setLastGameVersionTime(expireTime);
	}

	public long getExpireTime() {
		return settings.getLastGameVersionTime();
	}

	public void setCurrency(String currency) {
		settings.setRoomGameVersion(currency);
	}

	public String getCurrency() {
		return settings.getRoomGameVersion();
	}

	public void setRegionCode(String regionCode) {
		if (settings != null) {
			settings.setRoomTheme(regionCode);
		}
	}

	public String getRegionCode() {
		return settings != null ? settings.getRoomTheme() : null;
	}

	/**
	 * getZone, getCity and getCountry read the live-card, live-name and live-poster values that
	 * setZone, setCity and setCountry write; setPostCode stores the live-face value, which has no
	 * getter here.
	 */
	public String getZone() {
		return settings != null ? settings.getApplyLiveCard() : null;
	}

	public String getCity() {
		return settings != null ? settings.getApplyLiveName() : null;
	}

	public String getCountry() {
		return settings != null ? settings.getApplyLivePoster() : null;
	}

	public void setCity(String city) {
		if (settings != null) {
			settings.setApplyLiveName(city);
		}
	}

	public void setCountry(String country) {
		if (settings != null) {
			settings.setApplyLivePoster(country);
		}
	}

	public void setZone(String zone) {
		if (settings != null) {
			settings.setApplyLiveCard(zone);
		}
	}

	public void setPostCode(String postCode) {
		if (settings != null) {
			settings.setApplyLiveFace(postCode);
		}
	}

	public void setAddress(String address) {
		if (settings != null) {
			settings.setAddress(address);
		}
	}

	/**
	 * Falls back to 7 with no settings; otherwise reads the play mode that setBatchSize writes.
	 */
	public int getRetryLimit() {
		return settings != null ? settings.getModePlay() : 7;
	}

	/**
	 * Falls back to 1; the video decode mode behind it is written by setMaxRetry.
	 */
	public int getTimeout() {
		return settings != null ? settings.getVideoDecodeMode() : 1;
	}

	public void setMaxRetry(int maxRetry) {
		settings.setVideoDecodeMode(maxRetry);
	}

	/**
	 * setOfflineMode writes the flag read here.
	 */
	public boolean isSyncEnabled() {
		return settings != null ? settings.isHasShowFourYear() : false;
	}

	public void setOfflineMode(boolean offline) {
		if (settings != null) {
			settings.setHasShowFourYear(offline);
		}
	}

	public void setBatchSize(int batchSize) {
		settings.setModePlay(batchSize);
	}
}
