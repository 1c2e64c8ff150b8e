/*
 * Fills a RoomMember, created in the constructor, from the userInfo object nested in the message
 * JSON. parse() copies each present key into the profile, either through a setter or by writing
 * the public actorTag and identity fields. getProfile() hands out the result of profile.copy()
 * rather than the field itself, and clear() drops the reference.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

public class UserProfileParser extends MessageTagParser {

    private String userInfoKey = "userInfo";
    private String nicknameKey = "nickname";
    private String userIdKey = "userId";
    private String introduceKey = "introduce";
    private String genderKey = "gender";
    private String roomThemeKey = "roomTheme";
    private String actorTagKey = "actorTag";
    private String portraitKey = "portrait";
    private final String fansCountKey = "fansCount";
    private final String followCountKey = "followCount";
    private final String identityTypeKey = "identityType";
    private final String identityInfoKey = "identityInfo";

    private RoomMember profile;

    public UserProfileParser(JSONObject json) {
        super(json);
        // Created here and not in parse(), so a second parse() on the same instance overwrites
        // only the keys present in the second message.
        profile = new RoomMember();
    }

    public void parse() {
        try {
            // getJSONObject throws when userInfo is absent or not an object; the catch prints it
            // and the profile keeps whatever it already held.
            JSONObject userInfo = this.json.getJSONObject(userInfoKey);
            if (userInfo.has(nicknameKey)) {
                profile.setNickname(userInfo.getString(nicknameKey));
            }
            if (userInfo.has(userIdKey)) {
                profile.setUserId(userInfo.getLong(userIdKey));
            }
            if (userInfo.has(genderKey)) {
                profile.setGender(userInfo.getInt(genderKey));
            }
            if (userInfo.has(actorTagKey)) {
                profile.actorTag = userInfo.getInt(actorTagKey);
            }
            if (userInfo.has(portraitKey)) {
                profile.setPortrait(userInfo.getString(portraitKey));
            }
            if(userInfo.has(identityTypeKey)){
                // The identityType key is stored in the identity field.
                profile.identity = userInfo.getInt(identityTypeKey);
            }
            if (userInfo.has(fansCountKey)){
                profile.setFansCount(userInfo.getInt(fansCountKey));
            }
            if (userInfo.has(followCountKey)){
                profile.setFollowCount(userInfo.getInt(followCountKey));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        profile = null;
    }

    public RoomMember getProfile() {
        return profile.copy();
    }
}
