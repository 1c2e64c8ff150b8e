package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * Reads user asset fields. Every key is read unconditionally, so absent keys fall back to whatever
 * the base getters return.
 */
public class UserAssetParser extends MessageTagParser {
    private long userId;
    private String nickname;
    private int count;
    private int money;
    private String portrait;
    private int identityType;
    private int gender;

    /**
     * These two key constants are declared but parse() uses string literals instead, so changing
     * them has no effect.
     */
    final String genderKey = "gender";
    final String identityTypeKey = "identityType";

    public UserAssetParser(JSONObject json) {
        super(json);
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void afterParse() {
    }

    public void parse() {
        this.userId = this.getLong("userId");
        this.nickname = this.getString("nickname");
        this.count = this.getInt("count");
        this.money = this.getInt("money");
        this.portrait = this.getString("portrait");
        this.identityType = this.getInt("identityType");
        this.gender = this.getInt("gender");
    }

    public String getPortrait() {
        return portrait;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getGender() {
        return gender;
    }
}
