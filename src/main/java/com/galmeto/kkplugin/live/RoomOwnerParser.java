/*
 * Builds the room owner's profile from a message whose roomOwner value is a JSON string wrapping a
 * userInfo JSON string. parse() reads roomOwner and passes it to parseRoomOwnerInfo, which decodes
 * it twice, creates a RoomDetail and copies each present key into one of its setters. getRoomOwner
 * then returns that object. If roomOwner is null, only an error is logged and getRoomOwner stays
 * null.
 */
package com.galmeto.kkplugin.live;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 解析房间中主播的信息
 *
 */
public class RoomOwnerParser extends MessageTagParser {

    private static final String TAG = RoomOwnerParser.class.getSimpleName();
    /**
     * Declared as UserProfile but only ever assigned a RoomDetail; null until a userInfo string
     * has been decoded.
     */
    private UserProfile roomOwner;

    final String userIdKey = "userId";
    final String nicknameKey = "nickname";
    final String richLevelKey = "richLevel";
    final String actorLevelKey = "actorLevel";
    final String nextStartTimeKey = "nextStartTime";
    final String genderKey = "gender";
    final String followCountKey = "followCount";
    final String fansCountKey = "fansCount";
    final String identityTypeKey = "identityType";
    final String portraitKey = "portrait";
    final String portraitPath128Key = "portrait_path_128";
    final String portraitPath256Key = "portrait_path_256";
    final String portraitPath1280Key = "portrait_path_1280";
    final String portraitPathOriginalKey = "portrait_path_original";
    final String posterPath128Key = "poster_path_128";
    final String posterPath272Key = "poster_path_272";
    final String posterPath1280Key = "poster_path_1280";
    final String roomModeKey = "roomMode";
    final String roomSourceKey = "roomSource";
    final String roomThemeKey = "roomTheme";
    final String posterKey = "poster";
    final String earnTotalKey = "earnTotal";
    final String bLevelKey = "bLevel";
    final String authTypeKey = "authType";

    public RoomOwnerParser(JSONObject json) {
        super(json);
    }

    /**
     * 解析主播信息
     */
    public void parse() {
        String roomOwnerString = this.readString("roomOwner");

        if (roomOwnerString != null) {
            this.parseRoomOwnerInfo(roomOwnerString);
        } else {
            LogUtils2.error(TAG, "roomOwnerString = null");
        }
    }

    /**
     * 解析主播信息
     *
     * @param json json字符串
     */
    private void parseRoomOwnerInfo(String json) {
        LogUtils2.verbose(TAG, "parseRoomOwnerInfo->" + json);

        try {
            // The roomOwner string is parsed and its userInfo value is read as a string, to be
            // parsed again below; a missing userInfo throws JSONException, which the catch at the
            // end prints.
            String ownerInfoString = new JSONObject(json).getString("userInfo");
            LogUtils2.info(TAG, "ownerInfoString=>" + ownerInfoString);

            if (ownerInfoString != null) {
                JSONObject jsonInfo = new JSONObject(ownerInfoString);
                // Assigned before any field is copied, so an exception on a later key leaves
                // getRoomOwner returning a partly filled object.
                roomOwner = new RoomDetail();
                // These calls, not the setter names, fix which key lands where; code reading
                // getRoomOwner must use the getter matching each setter used here, e.g. the one
                // paired with setBalance for userId.
                if (jsonInfo.has(userIdKey))
                    roomOwner.setBalance(jsonInfo.getLong(userIdKey));
                if (jsonInfo.has(nicknameKey))
                    roomOwner.setThumbnail(jsonInfo.getString(nicknameKey));
                if (jsonInfo.has(authTypeKey)) {
                    roomOwner.setEmail(jsonInfo.getString(authTypeKey));
                }
                if (jsonInfo.has(genderKey))
                    roomOwner.setStatus(jsonInfo.getInt(genderKey));
                // Puts the portrait value between a fixed image prefix and a "!60" suffix.
                if (jsonInfo.has(portraitKey))
                    roomOwner.setAvatar("http://images.example/avatar" + jsonInfo.getString(portraitKey) + "!60");
                if (jsonInfo.has(portraitPath256Key))
                    roomOwner.setIntroduction(jsonInfo.getString(portraitPath256Key));
                if (jsonInfo.has(portraitPath1280Key))
                    roomOwner.setRoomCover(jsonInfo.getString(portraitPath1280Key));
                if (jsonInfo.has(portraitPathOriginalKey)) {
                    // The logo must be set first because the next line reads it back: "abc.jpg" is
                    // stored as the logo and "abc.jpg!640" as the room name.
                    roomOwner.setRoomLogo(jsonInfo.getString(portraitPathOriginalKey));
                    roomOwner.setRoomName(roomOwner.getRoomLogo() + "!640");
                }

                if (jsonInfo.has(roomModeKey)) {
                    roomOwner.setScore(jsonInfo.getInt(roomModeKey));
                }
                if (jsonInfo.has(roomSourceKey))
                    roomOwner.setAge(jsonInfo.getInt(roomSourceKey));

                if (jsonInfo.has(roomThemeKey))
                    roomOwner.setLocation(jsonInfo.getString(roomThemeKey));

                if (jsonInfo.has(followCountKey))
                    roomOwner.setRoomMode(jsonInfo.getInt(followCountKey));
                if (jsonInfo.has(fansCountKey))
                    roomOwner.setRatingLevel(jsonInfo.getInt(fansCountKey));
                if (jsonInfo.has(earnTotalKey))
                    roomOwner.setLastLoginTime(jsonInfo.getLong(earnTotalKey));
                if (jsonInfo.has(bLevelKey)) {
                    // Only a non-empty bLevel is given to a fresh LevelParser, whose getLevelInfo
                    // result is stored; an empty one leaves the level info unset.
                    String bLevel = jsonInfo.getString(bLevelKey);
                    if (!TextUtils.isEmpty(bLevel)) {
                        LevelParser levelParser = new LevelParser();

                        levelParser.parse(bLevel);
                        roomOwner.setLevelInfo(levelParser.getLevelInfo());
                    }
                }
            } else {
                LogUtils2.error(TAG, "ownerInfoString == null");
            }

        } catch (Exception e) {
            // Failures are printed and not rethrown, so the caller sees only the state reached so
            // far.
            e.printStackTrace();
        }
    }

    public UserProfile getRoomOwner() {
        return this.roomOwner;
    }

}
