package com.galmeto.meshow.dynamic;

/**
 * Refreshes the seek bar and the remaining-time text, then reposts itself after
 * progressIntervalMs. It keeps ticking until it is removed from the handler or the player is null.
 * For example, duration 60000 and position 15000 give progress 15000 and 45000 ms remaining.
 */
class VideoProgressRunnable implements Runnable {
    final NewsVideoPlayerActivity activity;

    VideoProgressRunnable(NewsVideoPlayerActivity newsVideoPlayerActivity) {
        activity = newsVideoPlayerActivity;
    }

    @Override
    public void run() {
        if (activity.player != null) {
            activity.progressBar.setMax(activity.player.getDuration());
            int pos = activity.player.getCurrentPosition();
            activity.progressBar.setProgress(pos);
            int remaining = activity.player.getDuration() - pos;
            activity.timeText.setText(activity.formatTime(remaining));
            activity.handler.postDelayed(this, activity.progressIntervalMs);
        }
    }
}
