/*
 * Parses a user-info reply into a list of UserInfo objects, one for each entry of the userList
 * array, and returns the TagCode as the result.
 */
package com.galmeto.bangim.app.common;

import java.util.ArrayList;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImUserinfoResponse extends BaseParser {

    private ArrayList<UserInfo> users = new ArrayList<>();

    @Override
    public int parse(String jsonString) {
        try {
            json = new JSONObject(jsonString);
            int resultCode = -1;
            if (json.has("TagCode")) {
                String tagCodeStr = json.getString("TagCode");
                if (tagCodeStr != null) {
                    resultCode = Integer.parseInt(tagCodeStr);
                }
                // Entries are read only on a zero code; any other code is returned with the list
                // left empty.
                if (resultCode == 0) {
                    json = new JSONObject(jsonString);
                    String userInfos = json.optString("userList");
                    String imagePrifix = json.optString("imagePrefix");
                    JSONArray array = new JSONArray(userInfos);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(item.optLong("userId"));
                        userInfo.setNickName(item.optString("nickName"));
                        userInfo.setActorTag(item.optInt("actorTag"));
                        // The avatar is the shared imagePrefix joined to each portrait, e.g.
                        // prefix "p/" and portrait "a.jpg" give "p/a.jpg".
                        userInfo.setAvatarUrl(imagePrifix + item.optString("portrait"));
                        // bLevel holds a nested JSON object in string form; if it is not one, the
                        // constructor throws and the whole parse returns -1, keeping the users
                        // already added.
                        userInfo.setLevel(new JSONObject(item.optString("bLevel")).optInt("level"));
                        userInfo.setGender(item.optInt("gender"));
                        users.add(userInfo);
                    }

                }

                return resultCode;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when TagCode is absent or any step throws.
        return -1;
    }

    public ArrayList<UserInfo> getUsers() {
        return users;
    }

}
