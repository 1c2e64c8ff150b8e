/*
 * Click handler that sets the activity's isStarted flag and then finishes the activity.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * Close button of the video player: marks the close as begun, so late player callbacks leave the
 * views alone, and closes the screen.
 */
class NewsVideoCloseListener implements View.OnClickListener {
    final NewsVideoPlayerActivity activity;

    NewsVideoCloseListener(NewsVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is set first because the progress runnable and the hide handler both check
        // isStarted and stop touching views once it is true.
        activity.isStarted = true;
        activity.finish();
    }
}
