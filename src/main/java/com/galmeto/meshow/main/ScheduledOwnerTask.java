/*
 * Timer task that asks the carousel to rotate on each run, calling requestRotate on the timer
 * thread.
 */
package com.galmeto.meshow.main;

import java.util.TimerTask;

class ScheduledOwnerTask extends TimerTask {

    final CasualPlayPanel.CasualCarousel owner;

    ScheduledOwnerTask(CasualPlayPanel.CasualCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestRotate();
    }
}
