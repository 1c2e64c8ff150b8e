/*
 * Reads a WeChat user profile from a JSON reply into a UserInfoStruct. When openid is present the
 * result is 0, and openid, nickname, sex and head image URL are copied. Otherwise the result is
 * the errcode value from the reply. Malformed JSON, or a reply with neither openid nor errcode,
 * yields 103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.UserInfoStruct;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfoParser extends BaseParser {
    private final String openIdKey = "openid";
    private final String nicknameKey = "nickname";
    private final String sexKey = "sex";
    private final String provinceKey = "province";
    private final String cityKey = "city";
    private final String countryKey = "country";
    private final String headImgUrlKey = "headimgurl";
    private final String privilegeKey = "privilege";
    private final String unionIdKey = "unionid";

    /**
     * Set only when openid is present. Otherwise it keeps whatever an earlier parse left, possibly
     * null.
     */
    public UserInfoStruct userInfo; //openid,昵称,性别,头像


    //errcode
    private final String errCodeKey = "errcode";


    //access_token
    private final String accessTokenKey = "access_token";

    @Override
    public int parse(String jsonstr) {
        int ret = 0;
        LogUtils2.debug("WeChatUserInfoParser", "=======> WeChatUserInfoParser jsonstr = " + jsonstr);
        try {
            json = new JSONObject(jsonstr);
            if (json.has(openIdKey)) {
                userInfo = new UserInfoStruct();
                userInfo.openId = getString(openIdKey);
                userInfo.nickname = getString(nicknameKey);
                // Folds sex into two values: 0 stays 0, and any other number, such as 2, becomes
                // 1.
                userInfo.sex = getInt2(sexKey) == 0 ? 0 : 1;
                userInfo.headImgUrl = getString(headImgUrlKey);
            } else {
                ret = json.getInt(errCodeKey);
            }
        } catch (JSONException e) {
            ret = 103;
            e.printStackTrace();
        }
        return ret;
    }

    public void release() {

    }
}
