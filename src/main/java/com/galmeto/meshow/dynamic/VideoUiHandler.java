/*
 * Handles UI messages for the player screen. Message 2, sent with a delay by the touch and seek
 * listeners, hides the control bar, and all other messages are ignored.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoUiHandler extends Handler {
    final NewsVideoPlayerActivity activity;

    VideoUiHandler(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // message 2 hides the control bar
        if (msg.what == 2) {
            activity.bottomView.setVisibility(View.GONE);
        }
    }
}
