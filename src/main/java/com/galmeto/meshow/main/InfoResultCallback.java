/*
 * Callback for the user info request: passes the userInfo field of the parsed login data to the
 * presenter's current view through showUserInfo.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.LoginData;

class InfoResultCallback implements TaskCallback<LoginData> {
    final MedalPresenter presenter;

    InfoResultCallback(MedalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LoginData logindata) throws Exception {
        presenter.getTarget().showUserInfo(logindata.userInfo);
    }
}
