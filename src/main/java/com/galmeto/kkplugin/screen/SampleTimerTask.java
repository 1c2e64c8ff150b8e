/*
 * Timer task that samples the push manager's send rate each period and passes it to the rate
 * listener on the timer thread.
 */
package com.galmeto.kkplugin.screen;

import java.util.TimerTask;

class SampleTimerTask extends TimerTask {
    final ScreenPushManager manager;

    SampleTimerTask(ScreenPushManager player) {
        this.manager = player;
    }

    @Override
    public void run() {
        int rate = manager.computeBitrate();
        if (manager.rateListener != null) {
            // The listener is called even when the rate is 0. The int rate is widened to the
            // listener's long parameter.
            manager.rateListener.onRateUpdate(rate);
        }
    }
}
