/*
 * Login button of the login popup: closes the screen's card popup, then calls
 * CommonUtils.gotoLoginWithRoom with the screen and 0L.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginPopupCallback owner;

    LoginClickListener(LoginPopupCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cardController.dismiss();
        CommonUtils.gotoLoginWithRoom(owner.owner, 0L);
    }
}
