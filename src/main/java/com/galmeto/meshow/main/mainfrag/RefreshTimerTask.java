/*
 * Runs on the Timer's background thread; it calls the listener's onTick if a listener is set, then
 * marks the owning RefreshTimer as fired.
 */
package com.galmeto.meshow.main.mainfrag;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final RefreshTimer owner;

    RefreshTimerTask(RefreshTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onTick();
        }
        owner.fired = true;
    }
}
