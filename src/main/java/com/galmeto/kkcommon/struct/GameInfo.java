/*
 * A public-field holder for a game entry. Its setters write into fields with other names, so
 * reading code must use the field names: setType stores into state, setOnlineCount into
 * playerCount, setIcon into iconUrl, setPackageName into startPackName and setDescription into
 * gameDesc.
 */
package com.galmeto.kkcommon.struct;

/**
 * A game entry: name, icon, address and state.
 */
public class GameInfo {

    /**
     * This field is private with only a getter, and no method here assigns it, so getActionUrl
     * returns null through this class's own code.
     */
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String iconUrl;

    public String name;

    public String vipLevel;

    public int newFlag;

    public long playerCount;

    public String gameUrl;

    public long gameId;

    public String gameName;

    public String gameTitle;

    public String gameDesc;

    public String gameIcon;

    public int isHot;

    public String startPackName;

    public String startClass;

    public String apkSize;

    public String enterLevelLimit;

    public int enterVipLimit;

    public String vipIconUrl;

    public int isNew;

    public int playersInGame;

    public int state;

    public int recommendType;

    public int roomSource;

    public int supportVersion;

    public String downloadUrl;

    public String startName;

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    /**
     * Writes state, not a separate type field, so a later setType overwrites any state assigned
     * directly.
     */
    public void setType(int type) {
        this.state = type;
    }

    public void setOnlineCount(int onlineCount) {
        // The int count widens into the long playerCount, so any int value fits unchanged.
        this.playerCount = onlineCount;
    }

    public void setSupportVersion(int supportVersion) {
        this.supportVersion = supportVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.iconUrl = icon;
    }

    public void setPackageName(String packageName) {
        this.startPackName = packageName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setDescription(String description) {
        this.gameDesc = description;
    }

}

