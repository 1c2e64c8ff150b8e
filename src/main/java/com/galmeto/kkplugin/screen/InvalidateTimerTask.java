/*
 * Timer task that asks the manager's float view to redraw. A missing float view is skipped.
 */
package com.galmeto.kkplugin.screen;

import java.util.TimerTask;

class InvalidateTimerTask extends TimerTask {
    final ScreenCaptureManager manager;
    InvalidateTimerTask(ScreenCaptureManager kkDGVideoRtmpPlayerView) {
        manager = kkDGVideoRtmpPlayerView;
    }

    @Override
    public void run() {
        if (manager.floatView != null) {
            // This runs on the Timer thread, so postInvalidate is used because it may be called
            // off the UI thread.
            manager.floatView.postInvalidate();
        }
    }
}
