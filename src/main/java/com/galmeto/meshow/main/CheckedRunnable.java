package com.galmeto.meshow.main;

class CheckedRunnable implements Runnable {
    final CasualPlayPanel task;

    /**
     * Creates a {@code CheckedRunnable} using the specified task.
     */
    CheckedRunnable(CasualPlayPanel task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The play state is refreshed only while the mode view is hidden.
        if (!task.modeShowing)
            task.refreshPlayState();
    }
}
