/*
 * Reads a user's id, nickname, count, money, portrait, identity type and gender from the message
 * JSON into fields, one read per key. No has() check precedes the reads, so a missing key yields
 * whatever the read helper returns. Getters expose id, nickname, portrait, identity type and
 * gender. Every field holds its Java default until parse() runs, and afterParse() does nothing.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class UserAssetParser extends MessageTagParser {
    private long userId;
    private String nickname;
    private int count;
    private int money;
    private String portrait;
    private int identityType;
    private int gender;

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
        this.userId = this.readLong("userId");
        this.nickname = this.readString("nickname");
        this.count = this.readInt("count");
        this.money = this.readInt("money");
        this.portrait = this.readString("portrait");
        this.identityType = this.readInt("identityType");
        this.gender = this.readInt("gender");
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
