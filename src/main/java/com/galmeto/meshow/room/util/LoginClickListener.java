/*
 * Dialog button handler that retries login. It clears the stored token, sends either a third-party
 * bind request or a safe auto-login request through HttpManager, posts message 2036, and resets
 * RoomUtils' relogin state.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

final class LoginClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setToken(null);
        // A platform value of -1 selects the safe auto-login branch below. Any other value is sent
        // as the platform code, and for code 20 the platform extra is sent as well through the
        // bind-with-token request.
        if (AppSettings.getInstance().getLoginPlatform() != -1) {
            int thirdPartyCode = AppSettings.getInstance().getLoginPlatform();
            if (20 == thirdPartyCode) {
                HttpManager.getInstance().createBindWithTokenRequest(thirdPartyCode, AppSettings.getInstance().getPlatformToken(), AppSettings.getInstance().getPlatformExtra());
            }
            else {
                HttpManager.getInstance().createBindRequest(thirdPartyCode, AppSettings.getInstance().getPlatformToken());
            }

            LogUtils2.info(RoomUtils.logTag, "openPlatformLogin");

        } else {
            HttpManager.getInstance().createAutoLoginRequest(AppSettings.getInstance().getSafeLogin(), true);
            LogUtils2.info(RoomUtils.logTag, "SAFE_LOGIN");
        }

        MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));

        // The relogin dialog reference is dropped here without dismiss being called on it.
        RoomUtils.reloginShowing = false;
        RoomUtils.reloginDialog = null;
    }
}
