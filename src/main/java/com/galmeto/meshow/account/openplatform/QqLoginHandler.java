/*
 * QQ implementation of OpenPlatformLoginer that keeps one QqUserInfo and uses it to register the
 * user with the server. register only sends when the info already has an open id; otherwise it
 * starts a YSDK user-info query for the QQ platform, and nothing in this class fills userInfo from
 * that query. cancel sends a bind request with the app's stored access token. release drops
 * userInfo, so it has to be the last call.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.struct.QqUserInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class QqLoginHandler implements OpenPlatformLoginer {

    private final String tag = QqLoginHandler.class.getSimpleName();
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String figureUrlKey = "figureurl_2";
    private final static long serialVersionUID = 1L;

    private QqUserInfo userInfo = new QqUserInfo();

    public QqLoginHandler() {
    }

    @Override
    public int getPlatformType() {
        // The same value 1 is passed to registerQqUser and createBindRequest below.
        return 1;
    }

    public QqUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void fetchUserInfo(Context context) {
        LogUtils2.info(tag, "start get userinfo");
        YSDKApi.queryUserInfo(ePlatform.QQ);
    }

    @Override
    public void register(Context context) {

        if (TextUtils.isEmpty(userInfo.openId)) {
            fetchUserInfo(context);
        } else {
           LogUtils2.info(tag,"==>registe");
           // The session id is read from AppSettings at send time rather than being stored
           // earlier.
           userInfo.sessionId = AppSettings.getInstance().getSessionId();
           HttpManager.getInstance().registerQqUser(userInfo, 1);
        }
    }

    @Override
    public void cancel() {
        HttpManager.getInstance().createBindRequest(1, AppSettings.getInstance().getAccessToken());
    }

    @Override
    public void release() {
        userInfo = null;
    }

}
