package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.kkcommon.config.AppSettings;

/**
 * Back action of the chat detail screen.
 */
class DetailBackPressListener implements ClickCallback {
    final BangImDetailActivity activity;

    DetailBackPressListener(BangImDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // In chat-room mode the normal back handling runs; otherwise the activity finishes without
        // setting a result.
        if (AppSettings.chatRoomMode) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
