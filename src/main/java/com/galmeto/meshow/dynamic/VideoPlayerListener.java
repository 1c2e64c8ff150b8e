package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.PlayerContract;
import com.tencent.tmgp.meshow.R;

/**
 * Updates NewsVideoPlayerActivity's controls from player events. Buffering start and end show and
 * hide the loading bar. Prepare hides it, starts playback through onVideoPlayClick and restores
 * any saved position. Completion and error show the replay view only while isStarted is false,
 * which the close handler sets to true before releasing the player.
 */
class VideoPlayerListener implements PlayerContract.PlayerListener {
    final NewsVideoPlayerActivity activity;

    VideoPlayerListener(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public void onCompletion() {
        // Completion is handled only while the loading bar is hidden.
        if (activity.loadingBar.getVisibility() != View.VISIBLE) {
            // The progress ticks stop first so the runnable cannot overwrite the reset progress
            // and time below.
            activity.handler.removeCallbacks(activity.progressRunnable);
            if (!activity.isStarted) {
                activity.smallPlayBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
                activity.refreshView.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(0);
                // The time shows the full duration again, matching progress 0 and the seek back to
                // the start.
                activity.timeText.setText(activity.formatTime(activity.player.getDuration()));
                activity.player.seekTo(0);
                // The pending hide of the control bar (message 2) is cancelled so the bar stays
                // visible with the replay view.
                activity.handler.removeMessages(2);
                activity.bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onError(String msg) {
        if (!activity.isStarted) {
            activity.smallPlayBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
            activity.refreshText.setText(com.tencent.tmgp.meshow.R.string.kk_video_error_replay);
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.loadingBar.setVisibility(View.INVISIBLE);
            activity.loadingBar.stopLoading();
        }
        return false;
    }

    @Override
    public boolean onBufferingEnd() {
        activity.loadingBar.setVisibility(View.INVISIBLE);
        activity.loadingBar.stopLoading();
        return false;
    }

    @Override
    public boolean onBufferingStart() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.loadingBar.startLoading();
        return false;
    }

    @Override
    public void onPrepared() {
        activity.loadingBar.setVisibility(View.INVISIBLE);
        activity.loadingBar.stopLoading();
        activity.onVideoPlayClick(null);
        // A nonzero savedPosition is applied once and then cleared, so a later prepare starts from
        // the beginning; for example, 42000 seeks to 42000 ms and resets to 0.
        if (activity.savedPosition != 0) {
            activity.player.seekTo(activity.savedPosition);
            activity.savedPosition = 0;
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        activity.adjustVideoSize(videoWidth, videoHeight);
    }
}
