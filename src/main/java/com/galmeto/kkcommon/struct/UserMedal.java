/*
 * Holds one owned medal behind private fields. Several setters and getters reach a field under a
 * second name, so two setters can overwrite each other. The static lookups all run one first-match
 * search over a list by medal type.
 */
package com.galmeto.kkcommon.struct;

/**
 * A medal a user owns: kind, names, icons, level and expiry.
 */
import java.util.List;

public class UserMedal {

    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    private int familyId;

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    private long id;

    public long getId() {
        return id;
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    private long leftTime;

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    private long medalId;

    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    private String medalImage;

    public String getMedalImage() {
        return medalImage;
    }

    private String medalName;

    public String getMedalName() {
        return medalName;
    }

    /**
     * Same value as getMedalName; setMedalTitle changes both.
     */
    public String getName() {
        return medalName;
    }

    private int medalType;

    public int getMedalType() {
        return medalType;
    }

    /**
     * Returns medalType widened to long, which findByType compares with an int type.
     */
    public long getType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    private long ownerId;

    public long getOwnerId() {
        return ownerId;
    }

    private int state;

    public int getState() {
        return state;
    }

    private int wearState;

    public int getWearState() {
        return wearState;
    }

    private int bright;

    public void setBright(int bright) {
        this.bright = bright;
    }

    private int isTop;

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Writes medalImage, the field getMedalImage reads.
     */
    public void setLargeIconUrl(String largeIconUrl) {
        this.medalImage = largeIconUrl;
    }

    /**
     * Writes wearState, so getWearState returns the light state.
     */
    public void setLightState(int lightState) {
        this.wearState = lightState;
    }

    private String medalDesc;

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    private int medalLevel;

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    private int medalRefId;

    public void setMedalRefId(int medalRefId) {
        this.medalRefId = medalRefId;
    }

    /**
     * Writes medalName, so getMedalName and getName both return the title.
     */
    public void setMedalTitle(String medalTitle) {
        this.medalName = medalTitle;
    }

    /**
     * Writes iconUrl, so getIconUrl returns the small icon.
     */
    public void setSmallIconUrl(String smallIconUrl) {
        this.iconUrl = smallIconUrl;
    }


    /** The first medal of that type in the list, or null. */
    public static UserMedal findByType(List<UserMedal> medals, int type) {
        // A null list gives null, and null entries in the list are skipped rather than
        // dereferenced.
        if (medals != null) {
            for (UserMedal m : medals) {
                // The int type widens to long before the compare, so type 3 matches a medal whose
                // medalType is 3. When two medals match, the earlier one wins.
                if (m != null && m.getType() == type) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Runs findByType unchanged; findMedal, fromMedals, getMedal and parse are all the same
     * lookup.
     */
    public static UserMedal findMedal(List<UserMedal> medals, int type) {
        return findByType(medals, type);
    }

    public static UserMedal fromMedals(List<UserMedal> medals, int type) {
        return findByType(medals, type);
    }

    public static UserMedal getMedal(List<UserMedal> medals, int type) {
        return findByType(medals, type);
    }

    public static UserMedal parse(List<UserMedal> medals, int type) {
        return findByType(medals, type);
    }
}
