package com.galmeto.game.main.im.view;

import android.app.Activity;
import android.view.View;

import com.galmeto.kkcommon.config.AppSettings;

/**
 * Toolbar click on the chat detail screen.
 */
class DetailToolbarClickListener implements View.OnClickListener {
    final BangImDetailActivity activity;

    DetailToolbarClickListener(BangImDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // In chat-room mode this defers to normal back handling.
        if (AppSettings.chatRoomMode) {
            activity.onBackPressed();
        } else {
            // The result is set before finish() so that it reaches the caller.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
