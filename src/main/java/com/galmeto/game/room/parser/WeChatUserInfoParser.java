/*
 * Reads a user profile response. With an openid it fills a new ProductExtra with openid, nickname,
 * a gender flag and avatar URL, and returns 0. Without one it returns errcode. Any JSON error
 * returns 103.
 */
package com.galmeto.game.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.game.room.model.ProductExtra;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class WeChatUserInfoParser  extends BaseParser {
    private final String openIdKey = "openid";
    private final String nicknameKey = "nickname";
    private final String sexKey = "sex";
    private final String provinceKey = "province";
    private final String cityKey = "city";
    private final String countryKey = "country";
    private final String headImgUrlKey = "headimgurl";
    private final String privilegeKey = "privilege";
    private final String unionIdKey = "unionid";

    private final String errCodeKey = "errcode";

    private ProductExtra user;

    @Override
    public int parse(String bodyStr) {

        int parseResult = 0;

        try {
            json = new JSONObject(bodyStr);
            if (json.has(openIdKey)) {
                user = new ProductExtra();
                user.openId = getString(openIdKey);
                user.nickname = getString(nicknameKey);
                // sex 0 stays 0, and every other value, such as 1 or 2, becomes 1.
                user.gender = getInt2(sexKey) == 0 ? 0 : 1;
                user.avatarUrl = getString(headImgUrlKey);
            } else {
                // A body with neither openid nor errcode throws and ends as 103, with user keeping
                // its previous value.
                parseResult = json.getInt(errCodeKey);
            }
        } catch (JSONException e) {
            parseResult = 103;
            e.printStackTrace();
        }

        return parseResult;
    }

    public void clear() {
    }

    public ProductExtra getUser() {
        return user;
    }
}
