/*
 * It runs on the Looper of the thread that created it and reacts only to what 2. Other messages
 * are ignored.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 2: the bottom bar hides a while after playback started or the screen was touched.
 */
class NewsVideoHandler extends Handler {
    final NewsVideoPlayerActivity activity;

    NewsVideoHandler(NewsVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips hiding while isStarted is true, which NewsVideoCloseListener sets, so a delayed
        // message that arrives during close leaves the bar alone.
        if (msg.what == 2 && !activity.isStarted) {
            activity.bottomView.setVisibility(View.GONE);
        }
    }
}
