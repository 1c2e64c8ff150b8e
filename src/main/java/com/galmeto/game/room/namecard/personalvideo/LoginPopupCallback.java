/*
 * Shows a login popup on a PersonalVideo screen through its cardController. Any content already
 * showing there is dismissed first. A LoginView then receives login and quick-register handlers
 * and is shown at the bottom. If PopFactory returns null, nothing is shown.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.Gravity;

import com.galmeto.kkcommon.popup.LoginView;
import com.galmeto.kkcommon.popup.PopFactory;

class LoginPopupCallback implements PersonalVideo.PlayerStateListener {
    final PersonalVideo owner;

    LoginPopupCallback(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void handle() {
        if (owner.cardController.isShowing()) {
            owner.cardController.dismiss();
        }
        LoginView login = PopFactory.createLoginPop(owner);
        if (login != null) {
            login.setOnLoginClickListener(new LoginClickListener(this));
            login.setOnQuickRegisterClickListener(new ResumeClickListener(this));
            owner.cardController.setContent(login);
            owner.cardController.showAtTop(Gravity.BOTTOM);
        }
    }
}
