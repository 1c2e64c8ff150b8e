/*
 * Stops the progress loop while the user drags, seeks once on release, then restarts the loop.
 * onProgressChanged does nothing, so no seek happens mid-drag.
 */
package com.galmeto.meshow.dynamic;

import android.widget.SeekBar;

/**
 * Dragging the seek bar moves playback to that part of the video when the finger is lifted.
 */
class NewsVideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NewsVideoPlayerActivity activity;

    NewsVideoSeekListener(NewsVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Removing the runnable keeps the tick from overwriting the bar's progress under the
        // finger.
        activity.handler.removeCallbacks(activity.progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.player != null && seekBar.getMax() > 0) {
            int duration = activity.player.getDuration();
            // Maps bar progress back to milliseconds through long to avoid overflow: progress 50
            // of max 100 on a 200000 ms video seeks to 100000.
            activity.player.seekTo((int) ((long) seekBar.getProgress() * duration / seekBar.getMax()));
            // The loop restarts only here, so if player is null or max is 0 it stays stopped after
            // the drag.
            activity.handler.postDelayed(activity.progressRunnable, activity.progressIntervalMs);
        }
    }
}
