/*
 * Message handler for StartUserLogin: message 10 starts the loading animation, and message 64
 * posts app message 2120 only while loginType is 20.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

class UserLoginHandler extends Handler {
    final StartUserLogin login;

    UserLoginHandler(StartUserLogin login) {this.login = login;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {
            login.startLoadingAnimation();
        } else if (msg.what == 64 && login.loginType == 20) {
            MessageCenter.getInstance().postMessage(new AppMessage(2120, -1, 0, null, null, null));
        }
    }
}
