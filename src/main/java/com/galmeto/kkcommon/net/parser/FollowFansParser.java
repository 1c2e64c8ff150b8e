/*
 * Reads the result of a follow request: the TagCode becomes the return value, and a followFansList
 * with exactly one element supplies the followed id and the follower count. On success it also
 * updates UserSettings. The first time an id is seen, it adds a profile flag for that id and
 * raises the stored follow count by one.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.UserSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注用户返回值
 */
public class FollowFansParser extends BaseParser {

    /**
     * Stays 0 unless the list has exactly one element, and the UserSettings check below then runs
     * with id 0.
     */
    private long followId;

    private int followFansCount;

    public int getFollowFansCount() {
        return followFansCount;
    }

    public void reset() {

    }

    @Override
    public int parse(String data) {
        int rs = -1;
        try {
            JSONObject subJson = new JSONObject(data);
            if (subJson.has("TagCode")) {
                String rsStr = subJson.getString("TagCode");
                if (rsStr != null) {
                    rs = Integer.parseInt(rsStr);
                }
            } else {
                rs = -1;
            }
            if (subJson.has("followFansList")) {
                JSONArray userArray = subJson.getJSONArray("followFansList");

                if (userArray.length() == 1) {
                    followId = userArray.getJSONObject(0).getLong("followId");
                    followFansCount = userArray.getJSONObject(0).getInt("followFansCount");
                }

            }
            // Checking the flag before adding it keeps the follow count from rising twice for the
            // same id.
            if (rs == 0 && !UserSettings.getInstance().hasProfileFlag(followId)) {
                //如果是第一次关注别人，则生成标识
                UserSettings.getInstance().addProfileFlag(followId);
                int followCount = UserSettings.getInstance().getFollowCount();
                UserSettings.getInstance().setFollowCount(followCount + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }


}
