/*
 * Receives the LoginData from PropsListPresenter.loadUserInfo. On success its userInfo is passed
 * to onUserInfoLoaded; otherwise onRequestDone is called.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.LoginData;

class GetPropsCallback implements TaskCallback<LoginData> {

    final PropsListPresenter presenter;

    GetPropsCallback(PropsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LoginData data) throws Exception {
        if (data.isSuccess()) {
            presenter.getTarget().onUserInfoLoaded(data.userInfo);
        } else {
            presenter.getTarget().onRequestDone();
        }
    }
}
