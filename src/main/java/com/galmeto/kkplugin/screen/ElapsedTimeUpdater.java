/*
 * Works out the time elapsed since the float view was shown and writes it to the timer text as a
 * formatted duration.
 */
package com.galmeto.kkplugin.screen;

import com.galmeto.kkplugin.util.PluginUtil;

class ElapsedTimeUpdater implements Runnable {
    final ScreenShotFloatView floatView;
    ElapsedTimeUpdater(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void run() {
        // The value stored in startTime is the elapsed milliseconds, not a start timestamp.
        floatView.startTime = System.currentTimeMillis() - floatView.showTime;
        // Elapsed times of 1000 ms or less show "00:00". Otherwise whole seconds are formatted;
        // for example, 65,400 ms becomes 65 seconds.
        String time = floatView.startTime > 1000 ? PluginUtil.formatDuration(floatView.startTime / 1000) : "00:00";
        floatView.timeText.setText(time);
        floatView.onLiveTimeUpdate(0);
    }
}
