/*
 * Cancel handler for StartKKLogin: marks a back press on the screen's callback, then finishes the
 * activity.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class StartKKLoginCancelListener implements View.OnClickListener {
    final StartKKLogin login;

    StartKKLoginCancelListener(StartKKLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        ((BaseActivityCallback) login.callback).backPressed.set(true);
        login.finish();
    }
}
