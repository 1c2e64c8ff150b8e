/*
 * Tells single taps on the video from double taps by comparing ACTION_DOWN times.
 */
package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final NewsVideoPlayerActivity activity;
    /**
     * Time of the last single tap in milliseconds. It is reset to 0 after a double tap, so a third
     * quick tap counts as single.
     */
    private long lastTapTime;

    VideoTouchListener(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch first cancels the pending auto-hide of the control bar.
                activity.handler.removeMessages(2);
                long now = System.currentTimeMillis();
                long delta = now - lastTapTime;
                // a second tap within 300 ms toggles playback, a single tap toggles the control bar
                if (delta > 300L) {
                    lastTapTime = now;
                    if (activity.bottomView.getVisibility() == View.GONE) {
                        activity.bottomView.setVisibility(View.VISIBLE);
                        // A newly shown bar hides itself after 3000 ms unless another touch
                        // cancels that.
                        activity.handler.sendEmptyMessageDelayed(2, 3000L);
                    } else {
                        activity.bottomView.setVisibility(View.GONE);
                    }
                } else {
                    lastTapTime = 0L;
                    activity.onVideoPlayClick(null);
                }
            // Returns false for every action, so the touch is never consumed here.
            default:
                return false;
        }
    }
}
