/*
 * Opens the danmaku chat view and reports the page visit, except for special users, who get the
 * bind-phone layout and trigger no report.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class LoginOrOpenClickListener implements android.view.View.OnClickListener {
    LoginOrOpenClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {


        if (CommonUtils.isSpecialUser()) {
            roomActivity.showBindPhoneLayout();
        } else {
            roomActivity.showDanmakuChatView();
            RemarkReporter.insertNormalPage(roomActivity.getRoom(), "2", "224");
        }


    }
}
