package com.galmeto.kkcommon.struct;

import java.util.List;
import java.util.ArrayList;

/**
 * A user's profile as the server sends it and the screens show it: names, pictures, levels,
 * counters, room facts and medals.
 */
public class UserProfile extends BaseUserInfo implements Cloneable {

    protected int actorTag;

    public int getActorTag() {
        return actorTag;
    }

    protected int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    protected int authLevel;

    public int getAuthLevel() {
        return authLevel;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }



    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    protected long balance;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    protected int charmLevel;

    public int getCharmLevel() {
        return charmLevel;
    }

    protected long currentExp;

    public long getCurrentExp() {
        return currentExp;
    }

    protected String displayName;

    public String getDisplayName() {
        return displayName;
    }

    protected String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    protected int expLevel;

    public int getExpLevel() {
        return expLevel;
    }

    public void setExpLevel(int expLevel) {
        this.expLevel = expLevel;
    }

    protected int fansCount;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    protected int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    protected String headline;

    public String getHeadline() {
        return headline;
    }

    protected List<UserMedal> honorMedals;

    public List<UserMedal> getHonorMedals() {
        return honorMedals;
    }

    protected String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    protected String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    protected String largePortraitUrl;

    public String getLargePortraitUrl() {
        return largePortraitUrl;
    }

    protected long lastLoginTime;

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    protected String lastMessage;

    public String getLastMessage() {
        return lastMessage;
    }

    protected long lastPlayTime;

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    protected long lastSeen;

    public long getLastSeen() {
        return lastSeen;
    }

    protected int level;

    public int getLevel() {
        return level;
    }

    protected LevelNode levelInfo;

    public LevelNode getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelNode levelInfo) {
        this.levelInfo = levelInfo;
    }

    protected int liveStatus;

    public int getLiveStatus() {
        return liveStatus;
    }

    protected String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    protected long maxExp;

    public long getMaxExp() {
        return maxExp;
    }

    protected java.util.ArrayList<UserMedal> medals;

    public java.util.ArrayList<UserMedal> getMedals() {
        return medals;
    }

    protected long minExp;

    public long getMinExp() {
        return minExp;
    }

    protected String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    protected long money;

    public long getMoney() {
        return money;
    }

    protected long msgCount;

    public long getMsgCount() {
        return msgCount;
    }

    protected long nextPlayTime;

    public long getNextPlayTime() {
        return nextPlayTime;
    }



    public void setNickName(String nickName) {
        this.nickName = nickName;
    }



    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    protected java.util.ArrayList<PhotoItem> photoList = new java.util.ArrayList<PhotoItem>();

    public java.util.ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    protected ArrayList<PhotoItem> photos;

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    protected long pointCount;

    public long getPointCount() {
        return pointCount;
    }

    protected String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    protected UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    protected String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }



    public void setRank(int rank) {
        this.rank = rank;
    }

    protected int ratingLevel;

    public int getRatingLevel() {
        return ratingLevel;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    protected long roomId;

    public long getRoomId() {
        return roomId;
    }

    protected String roomLogo;

    public String getRoomLogo() {
        return roomLogo;
    }

    public void setRoomLogo(String roomLogo) {
        this.roomLogo = roomLogo;
    }

    protected int roomMode;

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    protected String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    protected int roomType;

    public int getRoomType() {
        return roomType;
    }

    protected long sequence;

    public long getSequence() {
        return sequence;
    }

    protected String stageName;

    public String getStageName() {
        return stageName;
    }



    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected String theme;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }



    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }



    public void setUserId(long userId) {
        this.userId = userId;
    }

    protected int userType;

    public int getUserType() {
        return userType;
    }

    protected int vipType;

    public int getVipType() {
        return vipType;
    }

    protected int wealthLevel;

    public int getWealthLevel() {
        return wealthLevel;
    }

    protected String weiboText;

    public String getWeiboText() {
        return weiboText;
    }

    protected String followIds;

    @Override
    public String getFollowIdBuffer() {
        return followIds;
    }

    public void setFollowIds(String followIds) {
        this.followIds = followIds;
    }

    protected String portraitPath;

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    protected String poster;

    public void setPoster(String poster) {
        this.poster = poster;
    }

    protected String roomCover;

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    protected int score;

    public void setScore(int score) {
        this.score = score;
    }

    protected int updateField;

    public void setUpdateField(int updateField) {
        this.updateField = updateField;
    }

    protected String updateTarget;

    public void setUpdateTarget(String updateTarget) {
        this.updateTarget = updateTarget;
    }

    protected String updateValue;

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }

    protected long total;

    public void updateTotal(long total) {
        this.total = total;
    }

    public String roomTheme;

    public int userLevel;

    public int vipLevel;

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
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
            return (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public UserProfile copy() {
        return copyProfile();
    }

    /** Clears the profile back to an empty one. */
    public void reset() {
        UserProfile empty = new UserProfile();
        for (Class<?> c = UserProfile.class; c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(empty));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected long flag;

    public void addFlag(long flag) {
        this.flag = flag;
    }

    protected PhotoItem photo;

    public void addPhoto(PhotoItem photo) {
        this.photo = photo;
    }

    protected long actorCurrent;

    public long getActorCurrent() {
        return actorCurrent;
    }

    public void setActorCurrent(long actorCurrent) {
        this.actorCurrent = actorCurrent;
    }

    protected long actorEnd;

    public long getActorEnd() {
        return actorEnd;
    }

    public void setActorEnd(long actorEnd) {
        this.actorEnd = actorEnd;
    }

    protected long actorStart;

    public long getActorStart() {
        return actorStart;
    }

    public void setActorStart(long actorStart) {
        this.actorStart = actorStart;
    }

    protected String avatarUrl1280;

    public String getAvatarUrl1280() {
        return avatarUrl1280;
    }

    public void setAvatarUrl1280(String avatarUrl1280) {
        this.avatarUrl1280 = avatarUrl1280;
    }

    protected String avatarUrlOriginal;

    public String getAvatarUrlOriginal() {
        return avatarUrlOriginal;
    }

    public void setAvatarUrlOriginal(String avatarUrlOriginal) {
        this.avatarUrlOriginal = avatarUrlOriginal;
    }

    protected String birthday;

    public String getBirthday() {
        return birthday;
    }

    protected int cityId;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    protected int followState;

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    protected int ipCityId;

    public int getIpCityId() {
        return ipCityId;
    }

    public void setIpCityId(int ipCityId) {
        this.ipCityId = ipCityId;
    }

    protected int luckyIsLight;

    public int getLuckyIsLight() {
        return luckyIsLight;
    }

    public void setLuckyIsLight(int luckyIsLight) {
        this.luckyIsLight = luckyIsLight;
    }

    protected int profileInt;

    public int getProfileInt() {
        return profileInt;
    }

    public void setProfileInt(int profileInt) {
        this.profileInt = profileInt;
    }

    protected long profileLong;

    public long getProfileLong() {
        return profileLong;
    }

    public void setProfileLong(long profileLong) {
        this.profileLong = profileLong;
    }

    protected String profileString;

    public String getProfileString() {
        return profileString;
    }

    public void setProfileString(String profileString) {
        this.profileString = profileString;
    }

    protected long profileUserId;

    public long getProfileUserId() {
        return profileUserId;
    }

    public void setProfileUserId(long profileUserId) {
        this.profileUserId = profileUserId;
    }

    protected long richCurrent;

    public long getRichCurrent() {
        return richCurrent;
    }

    public void setRichCurrent(long richCurrent) {
        this.richCurrent = richCurrent;
    }

    protected long richEnd;

    public long getRichEnd() {
        return richEnd;
    }

    public void setRichEnd(long richEnd) {
        this.richEnd = richEnd;
    }

    protected long richStart;

    public long getRichStart() {
        return richStart;
    }

    public void setRichStart(long richStart) {
        this.richStart = richStart;
    }

    protected int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    protected String signature;

    public String getSignature() {
        return signature;
    }

    protected long stealthUserId;

    public long getStealthUserId() {
        return stealthUserId;
    }

    public void setStealthUserId(long stealthUserId) {
        this.stealthUserId = stealthUserId;
    }

    protected int userLuckyId;

    public int getUserLuckyId() {
        return userLuckyId;
    }

    public void setUserLuckyId(int userLuckyId) {
        this.userLuckyId = userLuckyId;
    }

    protected int userLuckyIdType;

    public int getUserLuckyIdType() {
        return userLuckyIdType;
    }

    public void setUserLuckyIdType(int userLuckyIdType) {
        this.userLuckyIdType = userLuckyIdType;
    }

    protected int userLuckyNewIdType;

    public int getUserLuckyNewIdType() {
        return userLuckyNewIdType;
    }

    public void setUserLuckyNewIdType(int userLuckyNewIdType) {
        this.userLuckyNewIdType = userLuckyNewIdType;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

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

    /** Bit flags of the profile (set by addFlag and the server). */
    protected long flags;

    public boolean hasFlag(long flag) {
        return (flags & flag) != 0;
    }

    public void removeFlag(long flag) {
        flags &= ~flag;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
