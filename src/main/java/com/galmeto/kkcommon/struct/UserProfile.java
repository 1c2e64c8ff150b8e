/*
 * Holds one user's profile as public fields with getters and setters, some of which read or write
 * another field. getAuthLevel reads richLevel; getMobile and setMobile use introduction;
 * getRatingLevel and setRatingLevel use fansCount; getProfileLong and setProfileLong use money.
 * Names resolve through a fallback chain from getName to getThumbnail to getNickName, where
 * nickName wins over nickname. Followed ids sit in one comma-separated string that addFlag,
 * hasFlag and removeFlag edit and getFollowIdBuffer returns. copyProfile makes a shallow clone,
 * and reset copies every instance field from a freshly built profile by reflection.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import java.util.List;
import java.util.ArrayList;

/**
 * A user's profile as the server sends it and the screens show it: names, pictures, levels,
 * counters, room facts and medals.
 */
public class UserProfile extends BaseUserInfo implements Cloneable {

    public int actorTag;

    public int getActorTag() {
        return actorTag;
    }

    public int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Written only by setAuthLevel, which also sets richLevel; no getter here reads this field.
     */
    public int authLevel;

    /** The wealth (rich) level, which the callers read under this name. */
    public int getAuthLevel() {
        // setRichLevel writes richLevel alone, so calling setAuthLevel(5) then setRichLevel(8)
        // makes this return 8, while authLevel still holds 5.
        return richLevel;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }



    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Separate from money; setMoney and setProfileLong leave it alone.
     */
    public long balance;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public int charmLevel;

    public int getCharmLevel() {
        return charmLevel;
    }

    /**
     * Nothing here keeps minExp, currentExp and maxExp in order; each is set independently.
     */
    public long currentExp;

    public long getCurrentExp() {
        return currentExp;
    }

    /**
     * Starts as an empty string rather than null, so getDisplayName falls back to the nickname
     * until a real name is set; reset restores the empty string.
     */
    public String displayName = "";

    /** The name shown for the user: the nickname that the login parsers set, unless one was given here. */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and empty alike. With displayName empty and nickName
        // "Ann", the result is "Ann". With no nickname either, it returns displayName as stored,
        // which is empty by default.
        return TextUtils.isEmpty(displayName) && getNickName() != null ? getNickName() : displayName;
    }

    public String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int expLevel;

    public int getExpLevel() {
        return expLevel;
    }

    public void setExpLevel(int expLevel) {
        this.expLevel = expLevel;
    }

    /**
     * Also read and written as the rating level through getRatingLevel and setRatingLevel.
     */
    public int fansCount;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String headline;

    public String getHeadline() {
        return headline;
    }

    /**
     * Starts null, unlike medals, and is a separate list from medals and medalList.
     */
    public List<UserMedal> honorMedals;

    public List<UserMedal> getHonorMedals() {
        return honorMedals;
    }

    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Also read and written as the mobile through getMobile and setMobile.
     */
    public String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String largePortraitUrl;

    public String getLargePortraitUrl() {
        return largePortraitUrl;
    }

    public long lastLoginTime;

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String lastMessage;

    public String getLastMessage() {
        return lastMessage;
    }

    public long lastPlayTime;

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public long lastSeen;

    public long getLastSeen() {
        return lastSeen;
    }

    public int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public LevelNode levelInfo;

    public LevelNode getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelNode levelInfo) {
        this.levelInfo = levelInfo;
    }

    public int liveStatus;

    public int getLiveStatus() {
        return liveStatus;
    }

    public String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long maxExp;

    public long getMaxExp() {
        return maxExp;
    }

    /**
     * Starts as an empty list, so getMedals gives a list rather than null until setMedals replaces
     * it.
     */
    public java.util.ArrayList<UserMedal> medals = new java.util.ArrayList<UserMedal>();

    public java.util.ArrayList<UserMedal> getMedals() {
        return medals;
    }

    public long minExp;

    public long getMinExp() {
        return minExp;
    }

    /** The introduction under the name the profile update (its "introduce") and the name card's description dialog use. */
    public String getMobile() {
        return introduction;
    }

    /**
     * Overwrites introduction, the same field setIntroduction writes, so whichever of the two runs
     * last wins.
     */
    public void setMobile(String mobile) {
        this.introduction = mobile;
    }

    /**
     * Shared with getProfileLong and setProfileLong, which read and write this same field.
     */
    public long money;

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long msgCount;

    public long getMsgCount() {
        return msgCount;
    }

    public long nextPlayTime;

    public long getNextPlayTime() {
        return nextPlayTime;
    }



    /** The nickname is also the name the screens read through getThumbnail. */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        // Overwrites any thumbnail set earlier, so a separate thumbnail must be set after the
        // nickname, not before.
        this.thumbnail = nickName;
    }



    /**
     * Writes the other nickname field and leaves thumbnail alone; getNickName reads it only while
     * nickName is null.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Starts empty so addPhoto can append without a null check; photos below is a separate list
     * that starts null.
     */
    public java.util.ArrayList<PhotoItem> photoList = new java.util.ArrayList<PhotoItem>();

    public java.util.ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    public ArrayList<PhotoItem> photos;

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    public long pointCount;

    public long getPointCount() {
        return pointCount;
    }

    public String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public UserProfile profile;

    /** The profile held, or this one itself when it holds none (a parsed name card). */
    public UserProfile getProfile() {
        // Only one level is followed: a held profile that itself holds another is returned as is.
        return profile != null ? profile : this;
    }

    public String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }



    public void setRank(int rank) {
        this.rank = rank;
    }

    /** The fans count, as the name card and the room owner's parser call it. */
    public int getRatingLevel() {
        return fansCount;
    }

    public void setRatingLevel(int ratingLevel) {
        // Writes fansCount, so setFansCount and setRatingLevel overwrite each other and
        // getFansCount sees the value too.
        this.fansCount = ratingLevel;
    }

    public long roomId;

    public long getRoomId() {
        return roomId;
    }

    public String roomLogo;

    public String getRoomLogo() {
        return roomLogo;
    }

    public void setRoomLogo(String roomLogo) {
        this.roomLogo = roomLogo;
    }

    public int roomMode;

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int roomType;

    public int getRoomType() {
        return roomType;
    }

    public long sequence;

    public long getSequence() {
        return sequence;
    }

    public String stageName;

    public String getStageName() {
        return stageName;
    }



    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String theme;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }



    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** The name the screens show; the nickname when no other was set. */
    @Override
    public String getThumbnail() {
        // With thumbnail null, the nickname rule applies: nickName first, then nickname, then null
        // if both are null.
        return thumbnail != null ? thumbnail : getNickName();
    }



    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int userType;

    public int getUserType() {
        return userType;
    }

    public int vipType;

    public int getVipType() {
        return vipType;
    }

    public int wealthLevel;

    public int getWealthLevel() {
        return wealthLevel;
    }

    public String weiboText;

    public String getWeiboText() {
        return weiboText;
    }

    /**
     * Decimal user ids joined by commas, without spaces when built by addFlag, e.g. "12,34"; null
     * or empty means no ids.
     */
    public String followIds;

    @Override
    public String getFollowIdBuffer() {
        return followIds;
    }

    public void setFollowIds(String followIds) {
        this.followIds = followIds;
    }

    public String portraitPath;

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String poster;

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String roomCover;

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public int score;

    public void setScore(int score) {
        this.score = score;
    }

    public int updateField;

    public void setUpdateField(int updateField) {
        this.updateField = updateField;
    }

    public String updateTarget;

    public void setUpdateTarget(String updateTarget) {
        this.updateTarget = updateTarget;
    }

    public String updateValue;

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }

    public long total;

    /**
     * Sets total directly; despite the name, it neither adds nor compares.
     */
    public void updateTotal(long total) {
        this.total = total;
    }

    public String roomTheme;

    /**
     * Read by getUserLevel; level, expLevel and userLevel are separate fields.
     */
    public int userLevel;

    /**
     * Written by setVipLevel; vipType and vipId are separate fields with their own setters.
     */
    public int vipLevel;

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
        // nickName wins whenever it is non-null, even if empty; nickname is read only when
        // nickName is null.
        return nickName != null ? nickName : nickname;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * A field-by-field copy of the same class (lists are shared).
     */
    public UserProfile copyProfile() {
        try {
            // Object.clone copies each field's value, so the copy shares the lists, the nested
            // profile, firstFan, secondFan and the LevelNode references.
            return (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable and Object.clone
            // throws this only for classes that do not.
            throw new IllegalStateException(e);
        }
    }

    public UserProfile copy() {
        // Same shallow copy as copyProfile, under a second name.
        return copyProfile();
    }

    /** Clears the profile back to an empty one. */
    public void reset() {
        // A new profile supplies the defaults, so initializers count. chatEnabled returns to true,
        // displayName to an empty string, and medals and photoList to new empty lists. Other
        // fields become 0, false or null.
        UserProfile empty = new UserProfile();
        // Starts at UserProfile.class rather than getClass(). It resets this class and every
        // superclass up to Object, but leaves fields declared only in a subclass untouched.
        for (Class<?> c = UserProfile.class; c != Object.class; c = c.getSuperclass()) {
            // getDeclaredFields lists private fields but not inherited ones, which is why the
            // outer loop climbs the superclasses.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Static fields are shared by every profile and are not part of one profile's
                // state, so they are skipped.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    // Needed for private fields here and in superclasses; without it, get and set
                    // on them throw IllegalAccessException.
                    f.setAccessible(true);
                    // Copies the value from the fresh profile, so reference fields end up pointing
                    // at objects that profile created; its new lists become this profile's lists
                    // and nothing else holds them.
                    f.set(this, f.get(empty));
                } catch (IllegalAccessException e) {
                    // Wraps the checked exception so callers need no throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Adds a followed user id to followIds (comma separated) unless it is there already. */
    public void addFlag(long userId) {
        // With "12, 34" stored, adding 34 returns here, because hasFlag trims each item.
        if (hasFlag(userId)) {
            return;
        }
        // A null or empty string becomes just the id; otherwise the id goes after a comma, so
        // adding 56 to "12,34" gives "12,34,56".
        followIds = TextUtils.isEmpty(followIds) ? String.valueOf(userId) : followIds + "," + userId;
    }

    /**
     * Appends to photoList, not photos, so getPhotos does not see the new item.
     */
    public void addPhoto(PhotoItem photo) {
        this.photoList.add(photo);
    }

    /**
     * No order between actorStart, actorCurrent and actorEnd is checked; each setter stores its
     * value as given.
     */
    public long actorCurrent;

    public long getActorCurrent() {
        return actorCurrent;
    }

    public void setActorCurrent(long actorCurrent) {
        this.actorCurrent = actorCurrent;
    }

    public long actorEnd;

    public long getActorEnd() {
        return actorEnd;
    }

    public void setActorEnd(long actorEnd) {
        this.actorEnd = actorEnd;
    }

    public long actorStart;

    public long getActorStart() {
        return actorStart;
    }

    public void setActorStart(long actorStart) {
        this.actorStart = actorStart;
    }

    public String avatarUrl1280;

    public String getAvatarUrl1280() {
        return avatarUrl1280;
    }

    public void setAvatarUrl1280(String avatarUrl1280) {
        this.avatarUrl1280 = avatarUrl1280;
    }

    public String avatarUrlOriginal;

    public String getAvatarUrlOriginal() {
        return avatarUrlOriginal;
    }

    public void setAvatarUrlOriginal(String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    public String birthday;

    public String getBirthday() {
        return birthday;
    }

    /**
     * Separate from city and ipCityId; each has its own setter and none updates the others.
     */
    public int cityId;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int followState;

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int ipCityId;

    public int getIpCityId() {
        return ipCityId;
    }

    public void setIpCityId(int ipCityId) {
        this.ipCityId = ipCityId;
    }

    public int luckyIsLight;

    public int getLuckyIsLight() {
        return luckyIsLight;
    }

    public void setLuckyIsLight(int luckyIsLight) {
        this.luckyIsLight = luckyIsLight;
    }

    public int profileInt;

    public int getProfileInt() {
        return profileInt;
    }

    public void setProfileInt(int profileInt) {
        this.profileInt = profileInt;
    }

    public long profileLong;

    /** 秀币余额：与 money 是同一个值。 */
    public long getProfileLong() {
        return money;
    }

    public void setProfileLong(long profileLong) {
        // Writes money, so setMoney and setProfileLong overwrite each other.
        this.money = profileLong;
    }

    public String profileString;

    public String getProfileString() {
        return profileString;
    }

    public void setProfileString(String profileString) {
        this.profileString = profileString;
    }

    public long profileUserId;

    public long getProfileUserId() {
        return profileUserId;
    }

    public void setProfileUserId(long profileUserId) {
        this.profileUserId = profileUserId;
    }

    /**
     * Like the actor range, richStart, richCurrent and richEnd are stored as given with no order
     * check.
     */
    public long richCurrent;

    public long getRichCurrent() {
        return richCurrent;
    }

    public void setRichCurrent(long richCurrent) {
        this.richCurrent = richCurrent;
    }

    public long richEnd;

    public long getRichEnd() {
        return richEnd;
    }

    public void setRichEnd(long richEnd) {
        this.richEnd = richEnd;
    }

    public long richStart;

    public long getRichStart() {
        return richStart;
    }

    public void setRichStart(long richStart) {
        this.richStart = richStart;
    }

    public int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String signature;

    public String getSignature() {
        return signature;
    }

    public long stealthUserId;

    public long getStealthUserId() {
        return stealthUserId;
    }

    public void setStealthUserId(long stealthUserId) {
        this.stealthUserId = stealthUserId;
    }

    public int userLuckyId;

    public int getUserLuckyId() {
        return userLuckyId;
    }

    public void setUserLuckyId(int userLuckyId) {
        this.userLuckyId = userLuckyId;
    }

    public int userLuckyIdType;

    public int getUserLuckyIdType() {
        return userLuckyIdType;
    }

    public void setUserLuckyIdType(int userLuckyIdType) {
        this.userLuckyIdType = userLuckyIdType;
    }

    public int userLuckyNewIdType;

    public int getUserLuckyNewIdType() {
        return userLuckyNewIdType;
    }

    public void setUserLuckyNewIdType(int userLuckyNewIdType) {
        this.userLuckyNewIdType = userLuckyNewIdType;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    /**
     * Passing null or an empty string makes getDisplayName fall back to the nickname again.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHonorMedals(List<UserMedal> honorMedals) {
        this.honorMedals = honorMedals;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Replaces the list reference; passing null makes getMedals return null, which the empty
     * default otherwise avoids.
     */
    public void setMedals(ArrayList<UserMedal> medals) {
        this.medals = medals;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int luckyIconType;

    /** Whether followIds holds the user id. */
    public boolean hasFlag(long userId) {
        // A null or empty string holds no ids, so the answer is false without splitting.
        if (TextUtils.isEmpty(followIds)) {
            return false;
        }
        // Ids compare as decimal text, so 34 matches the item "34" but not "034".
        String id = String.valueOf(userId);
        for (String item : followIds.split(",")) {
            // Each item is trimmed first, so a hand-built " 12, 34" still matches 34.
            if (id.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Removes a followed user id from followIds. */
    public void removeFlag(long userId) {
        // There is nothing to remove from a null or empty string, which is left as it was.
        if (TextUtils.isEmpty(followIds)) {
            return;
        }
        String id = String.valueOf(userId);
        StringBuilder sb = new StringBuilder();
        // Rebuilds the list from the kept items, trimmed and comma-joined, so removing 34 from
        // "12, 34,,56" gives "12,56".
        for (String item : followIds.split(",")) {
            // Blank items from doubled or trailing commas are dropped along with the removed id.
            if (item.trim().length() == 0 || id.equals(item.trim())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.trim());
        }
        // Removing the only id leaves an empty string rather than null, which hasFlag and addFlag
        // treat the same as null.
        followIds = sb.toString();
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long actorId;

    public long getActorId() {
        return actorId;
    }

    public long actorIncome;

    public long getActorIncome() {
        return actorIncome;
    }

    public int actorLevel;

    public int getActorLevel() {
        return actorLevel;
    }

    public long actorLevelEnd;

    public long getActorLevelEnd() {
        return actorLevelEnd;
    }

    public long actorLevelStart;

    public long getActorLevelStart() {
        return actorLevelStart;
    }

    public int badgeRes;

    public int getBadgeRes() {
        return badgeRes;
    }

    public LevelNode bangLevel;

    public LevelNode getBangLevel() {
        return bangLevel;
    }

    public String certification;

    public String getCertification() {
        return certification;
    }

    public int city;

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    /**
     * A nested profile; copyProfile and copy share it rather than copying it.
     */
    public UserProfile firstFan;

    public UserProfile getFirstFan() {
        return firstFan;
    }

    public long followsCount;

    public long getFollowsCount() {
        return followsCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int honorFlag;

    public int getHonorFlag() {
        return honorFlag;
    }

    public int levelValue;

    public int getLevelValue() {
        return levelValue;
    }

    /**
     * luckyId, luckyIdLevel, luckyIdState and luckyIdType are separate from the userLucky fields
     * and from luckyType, luckyLevel and luckySub below; no setter keeps them in step.
     */
    public int luckyId;

    public int getLuckyId() {
        return luckyId;
    }

    public void setLuckyId(int luckyId) {
        this.luckyId = luckyId;
    }

    public int luckyIdLevel;

    public int getLuckyIdLevel() {
        return luckyIdLevel;
    }

    public int luckyIdState;

    public int getLuckyIdState() {
        return luckyIdState;
    }

    public int luckyIdType;

    public int getLuckyIdType() {
        return luckyIdType;
    }

    /**
     * Null until setMedalList; a separate list from medals and honorMedals.
     */
    public ArrayList<UserMedal> medalList;

    public ArrayList<UserMedal> getMedalList() {
        return medalList;
    }

    public int mediaType;

    public int getMediaType() {
        return mediaType;
    }

    /** The name set for the user, else the name the room members carry (their thumbnail or nickname). */
    public String getName() {
        // Falls through three levels: with name, thumbnail and nickName null and nickname "kk",
        // the result is "kk".
        return name != null ? name : getThumbnail();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int nameCardExtra;

    public int getNameCardExtra() {
        return nameCardExtra;
    }

    public long richIncome;

    public long getRichIncome() {
        return richIncome;
    }

    /**
     * Also what getAuthLevel returns; setAuthLevel writes it too.
     */
    public int richLevel;

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public long richLevelEnd;

    public long getRichLevelEnd() {
        return richLevelEnd;
    }

    public long richLevelStart;

    public long getRichLevelStart() {
        return richLevelStart;
    }

    public int role;

    public int getRole() {
        return role;
    }

    public long roleId;

    public long getRoleId() {
        return roleId;
    }

    public int roomSource;

    public int getRoomSource() {
        return roomSource;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    public int screenType;

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * Like firstFan, a nested profile that shallow copies share.
     */
    public UserProfile secondFan;

    public UserProfile getSecondFan() {
        return secondFan;
    }

    public long studioId;

    public long getStudioId() {
        return studioId;
    }

    public void setStudioId(long studioId) {
        this.studioId = studioId;
    }

    public int tag;

    public int getTag() {
        return tag;
    }

    public int userFlag;

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int userTag;

    public int getUserTag() {
        return userTag;
    }

    public int vipId;

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public List<GiftStar> weeklyGiftList;

    public List<GiftStar> getWeeklyGiftList() {
        return weeklyGiftList;
    }

    public boolean admin;

    public boolean isAdmin() {
        return admin;
    }

    // No reply of the servers carries this flag, so a profile allows private chat unless told otherwise.
    public boolean chatEnabled = true;

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean guest;

    public boolean isGuest() {
        return guest;
    }

    /**
     * Separate from mysteryMan and mys; setMysterious changes only this flag.
     */
    public boolean mysterious;

    public boolean isMysterious() {
        return mysterious;
    }

    public void setMysterious(boolean mysterious) {
        this.mysterious = mysterious;
    }

    public boolean mysteryMan;

    public boolean isMysteryMan() {
        return mysteryMan;
    }

    public boolean stealth;

    public boolean isStealth() {
        return stealth;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
        // Keeps richLevel in step, since getAuthLevel reads richLevel; setting only authLevel
        // would not change what getAuthLevel returns.
        this.richLevel = authLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long consumeTotal;

    public void setConsumeTotal(long consumeTotal) {
        this.consumeTotal = consumeTotal;
    }

    public long earnTotal;

    public void setEarnTotal(long earnTotal) {
        this.earnTotal = earnTotal;
    }

    public int idType;

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public long income;

    public void setIncome(long income) {
        this.income = income;
    }

    public int isLight;

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }

    public String link;

    public void setLink(String link) {
        this.link = link;
    }

    public int memberCount;

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean mys;

    public void setMys(boolean mys) {
        this.mys = mys;
    }

    public int newIdType;

    public void setNewIdType(int newIdType) {
        this.newIdType = newIdType;
    }

    /**
     * One of several separate picture fields, alongside portraitUrl, portraitPath and
     * largePortraitUrl; setting one does not fill the others.
     */
    public String portrait;

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public ArrayList<Integer> propList;

    /**
     * Stores the given list reference, so later changes the caller makes to that list show here.
     */
    public void setPropList(ArrayList<Integer> propList) {
        this.propList = propList;
    }

    /**
     * Takes an int and widens it to the long field, so ids beyond the int range can only be stored
     * through the public roomId field.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String shareUrl;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int carInfo;

    public int familyInfo;

    public int nameplate;

    public int platform;

    public String backIcon;

    public int iconType;

    public boolean onLive;

    public String liveThumbRatio;

    /**
     * Separate from the boolean admin that isAdmin reads; nothing converts between them.
     */
    public int adminFlag;

    public long validId;

    public int validIdType;

    public int anchorLevel;

    public int styleFlag;

    public int weeklyGiftRank;

    public long prettyNum;

    public int luckyBadge;

    public int luckyType;

    public int luckySub;

    public int luckyLevel;

    public int prettyType;

    public int prettyStatus;

    public String coverUrl;

    public String notice;

    public void setActorLevel(int actorLevel) {
        this.actorLevel = actorLevel;
    }

    public void setBadgeRes(int badgeRes) {
        this.badgeRes = badgeRes;
    }

    public void setCarInfo(int carInfo) {
        this.carInfo = carInfo;
    }

    public void setFamilyInfo(int familyInfo) {
        this.familyInfo = familyInfo;
    }

    /**
     * Replaces medalList only; medals and honorMedals keep their own lists.
     */
    public void setMedalList(ArrayList<UserMedal> medalList) {
        this.medalList = medalList;
    }

    public void setNameCardExtra(int nameCardExtra) {
        this.nameCardExtra = nameCardExtra;
    }

    public void setNameplate(int nameplate) {
        this.nameplate = nameplate;
    }

    public void setStealth(boolean stealth) {
        this.stealth = stealth;
    }
}
