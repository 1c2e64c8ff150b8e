package com.galmeto.bangim.app.core;

import com.galmeto.bangim.app.common.LoginBusiness;
import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

/**
 * IM 会话：跟随应用帐号登录(10001013)/登出(10001025)登录或登出 IM
 */
public class ImSession implements MessageCenter.MessageListener2 {

    private static final String TAG = "ImSession";

    private static ImSession instance;

    private String listenerKey;

    public static synchronized ImSession getInstance() {
        if (instance == null) {
            instance = new ImSession();
        }
        return instance;
    }

    /**
     * Logs in at once when an account is already signed in, then follows login and logout.
     */
    public static void start() {
        ImSession session = getInstance();
        if (session.listenerKey == null) {
            session.listenerKey = MessageCenter.getInstance().addListener(session);
        }
        long userId = UserSettings.getInstance().getUserId();
        if (userId > 0) {
            LoginBusiness.getInstance().login(userId, UserSettings.getInstance().getToken());
        }
    }

    public static void stop() {
        getInstance().release();
        LoginBusiness.getInstance().logout();
    }

    /**
     * Stops following the app's account.
     */
    public void release() {
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            case 10001013:
                if (msg.getResultCode() == 0) {
                    IMLogger.info(TAG, "account login, login IM");
                    LoginBusiness.getInstance().login(UserSettings.getInstance().getUserId(),
                            UserSettings.getInstance().getToken());
                }
                break;
            case 10001025:
                IMLogger.info(TAG, "account logout, logout IM");
                LoginBusiness.getInstance().logout();
                break;
            default:
                break;
        }
    }
}
