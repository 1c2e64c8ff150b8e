/*
 * Adapts LoginOptionsDialog callbacks to StartUserLogin, passing each button's view on to
 * microbloggingButtonClick, alipayLoginButtonClick or kkLoginButtonClick.
 */
package com.galmeto.meshow.account;

import android.view.View;

class UserLoginButtonsListener implements LoginOptionsDialog.LoginOptionsListener {
    final StartUserLogin login;

    UserLoginButtonsListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onWeiboLogin(View v) {
        login.microbloggingButtonClick(v);
    }

    @Override
    public void onAlipayLogin(View v) {
        login.alipayLoginButtonClick(v);
    }

    @Override
    public void onKkLogin(View v) {
        login.kkLoginButtonClick(v);
    }
}
