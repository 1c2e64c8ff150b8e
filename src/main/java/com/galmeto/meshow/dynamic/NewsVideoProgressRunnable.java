/*
 * Self-rescheduling tick on activity.handler: each run reads the duration and position from the
 * player, updates progressBar and timeText, then posts itself again.
 */
package com.galmeto.meshow.dynamic;

/**
 * While the video plays, moves the seek bar and shows the time left, again every
 * progressIntervalMs.
 */
class NewsVideoProgressRunnable implements Runnable {
    final NewsVideoPlayerActivity activity;

    NewsVideoProgressRunnable(NewsVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returning here without postDelayed ends the loop until something posts the runnable
        // again.
        if (activity.player == null || activity.isStarted) {
            return;
        }
        int duration = activity.player.getDuration();
        int position = activity.player.getCurrentPosition();
        // A duration of 0 or less is skipped to avoid dividing by zero, but the loop still reposts
        // and keeps polling.
        if (duration > 0) {
            // Computed through long so the product cannot overflow int: position 30000 ms, max 100
            // and duration 120000 give 25.
            activity.progressBar.setProgress((int) ((long) position * activity.progressBar.getMax() / duration));
            activity.timeText.setText(activity.formatTime(duration - position));
        }
        activity.handler.postDelayed(this, activity.progressIntervalMs);
    }
}
