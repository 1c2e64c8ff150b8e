/*
 * Closes the player screen. It sets isStarted before stopping and releasing the player, which
 * makes the completion and error callbacks skip their replay updates, and then finishes the
 * activity.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener {
    final NewsVideoPlayerActivity activity;

    VideoCloseClickListener(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.isStarted = true;
        activity.player.stop();
        activity.player.release();
        activity.finish();
    }
}
