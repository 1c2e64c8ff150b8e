package com.galmeto.kkcommon.struct;

/**
 * A game entry: name, icon, address and state.
 */
public class GameInfo {

    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String iconUrl;

    public String name;

    public int vipLevel;

    public int newFlag;

    public long playerCount;

    public int gameType;

    public String gameUrl;

    public long gameId;

    public String gameName;

    public String gameTitle;

    public String gameDesc;

    public String gameIcon;

    public int isHot;

    public String startPackName;

    public int startClass;

    public long apkSize;

    public int enterLevelLimit;

    public int enterVipLimit;

    public String vipIconUrl;

    public int isNew;

    public int playersInGame;

    public int state;

}

