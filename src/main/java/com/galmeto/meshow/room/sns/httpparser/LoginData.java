/*
 * Parses a user-profile JSON string into the public profile field and keeps userInfo pointing at
 * the same PhotoAlbum. parse returns the server code before it touches the profile, so a non-zero
 * TagCode leaves earlier data as it was, and it reads each field only when its key is present.
 * reset swaps in an empty profile; release nulls profile, userInfo and json, and the next parse
 * creates the profile again.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;

import org.json.JSONObject;

/**
 * 解析一个用户的资料（登录结果、名片、用户信息、余额）到 PhotoAlbum。self 为 true 时是当前登录用户自己的资料；
 * 带有秀币余额（money）的资料都读入余额（自己的名片据此更新本地余额）。
 */
public class LoginData extends BaseParser {

    private final boolean self;

    public PhotoAlbum profile = new PhotoAlbum();

    /** 与 profile 相同的对象（解析后指向 profile），供读“用户信息”的调用方使用。 */
    public PhotoAlbum userInfo = profile;

    public LoginData(boolean self) {
        this.self = self;
    }

    /**
     * 返回 TagCode（没有 TagCode 时读到资料即为 0），JSON 出错返回 -1。缺少的字段保持默认值。
     */
    @Override
    public int parse(String jsonString) {
        // The -1 survives only when building the JSONObject or reading TagCode throws.
        int ret = -1;
        try {
            json = new JSONObject(jsonString);
            // TagCode is read as a string and then parsed. For example, "0" goes on to read the
            // fields, "1" returns 1 at once, and a non-numeric value throws, is caught, and
            // returns -1.
            ret = json.has("TagCode") ? Integer.parseInt(json.getString("TagCode")) : 0;
            if (ret != 0) {
                return ret;
            }
            // After release the profile is null, so it is recreated here and userInfo is
            // re-pointed.
            if (profile == null) {
                profile = new PhotoAlbum();
                userInfo = profile;
            }
            if (json.has("userId")) {
                profile.setUserId(json.getLong("userId"));
                // the card and the room read the user's id as balance
                profile.setBalance(profile.getUserId());
            }
            if (json.has("nickname")) {
                profile.setNickname(json.getString("nickname"));
            }
            if (json.has("gender")) {
                profile.setGender(json.getInt("gender"));
            }
            if (json.has("portrait_path_128")) {
                // For example, a pathPrefix of "p/" with a portrait of "a.jpg" gives "p/a.jpg";
                // without a prefix the bare path is used.
                String prefix = json.optString("pathPrefix", "");
                profile.setAvatarUrl(prefix + json.getString("portrait_path_128"));
            }
            if (json.has("portrait_path_256")) {
                profile.setPortraitUrl(json.optString("pathPrefix", "") + json.getString("portrait_path_256"));
            }
            if (json.has("city")) {
                profile.setCity(json.getInt("city"));
            }
            if (json.has("richLevel")) {
                profile.setRichLevel(json.getInt("richLevel"));
            }
            if (json.has("actorLevel")) {
                profile.setActorLevel(json.getInt("actorLevel"));
            }
            if (json.has("vipId")) {
                profile.setVipId(json.getInt("vipId"));
            }
            if (json.has("userFlag")) {
                profile.userFlag = json.getInt("userFlag");
            }
            if (json.has("fansCount")) {
                profile.setFansCount(json.getInt("fansCount"));
            }
            if (json.has("followCount")) {
                profile.setFollowCount(json.getInt("followCount"));
            }
            // Set only when money is present; otherwise the value from an earlier parse stays.
            if (json.has("money")) {
                profile.money = json.getLong("money");
            }
            if (json.has("userMedalList")) {
                profile.setMedals(JsonResponseParser.parseMedals(json.getString("userMedalList")));
            }
            if (json.has("honorFlag")) {
                profile.honorFlag = json.getInt("honorFlag");
            }
        } catch (Exception e) {
            // If a later field throws after TagCode was read as 0, ret stays 0, so the call
            // returns 0 with only the fields read before the bad one.
            e.printStackTrace();
        }
        // Re-synced even after an exception, so both fields always name the same object on return.
        userInfo = profile;
        return ret;
    }

    public void reset() {
        profile = new PhotoAlbum();
        userInfo = profile;
    }

    public void release() {
        profile = null;
        userInfo = null;
        json = null;
    }
}
