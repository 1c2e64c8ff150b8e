/*
 * Seeks the player when the user drags the seek bar and ignores progress set from code. Each drag
 * cancels the pending hide of the control bar and schedules a new one 3000 ms later, so the bar
 * stays up while seeking.
 */
package com.galmeto.meshow.dynamic;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NewsVideoPlayerActivity activity;

    VideoSeekBarListener(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.handler.removeMessages(2);
            activity.player.seekTo(progress);
            activity.handler.sendEmptyMessageDelayed(2, 3000L);
        }
    }
}
