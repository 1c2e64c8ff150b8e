/*
 * Reads an OAuth token response. When access_token is present it returns 0 and builds a
 * ProductExtra from expires_in, openid and unionid. Otherwise it returns the errcode value. Any
 * JSON error returns 103.
 */
package com.galmeto.game.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.game.room.model.ProductExtra;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class WeChatLoginParser extends BaseParser {

    private final String keyAccessToken = "access_token";
    private final String keyExpiresIn = "expires_in";
    private final String keyRefreshToken = "refresh_token";
    private final String keyOpenId = "openid";
    private final String keyScope = "scope";

    private final String keyErrCode = "errcode";
    private final String keyUnionId = "unionid";

    private ProductExtra user;

    @Override
    public int parse(String bodyStr) {

        int parseResult;

        try {
            json = new JSONObject(bodyStr);
            if (json.has(keyAccessToken)) {
                parseResult = 0;
                // user is replaced only on success, so after an error getUser returns the previous
                // result or null.
                user = new ProductExtra();                
                // The expires_in value is stored through setPriority.
                user.setPriority(getInt2(keyExpiresIn));
                user.openId = getString(keyOpenId);
                user.setCaption(keyScope);
                user.unionId = getString(keyUnionId);
                LogUtils2.debug("WeChatLoginParser", "===051818 WeChatLoginParser entity.uid = "+user.openId);
                LogUtils2.debug("WeChatLoginParser", "===051818 WeChatLoginParser entity.token = "+user.unionId);
            } else {
                // A body with neither access_token nor errcode throws here and ends as 103.
                parseResult = json.getInt(keyErrCode);
            }
        } catch (JSONException e) {
            parseResult = 103;
            e.printStackTrace();
        }

        return parseResult;
    }

    public ProductExtra getUser() {
        return user;
    }

    public void clear() {
    }

}
