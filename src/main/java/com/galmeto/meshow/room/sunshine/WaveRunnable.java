/*
 * Steps a WaveView's progress up by one point every 100 ms until it reaches the target or running
 * is cleared, then stops the wave and snaps progress to the target.
 */
package com.galmeto.meshow.room.sunshine;

class WaveRunnable implements Runnable {

    final WaveView waveView;

    WaveRunnable(WaveView view) {
        waveView = view;
    }

    @Override
    public void run() {

        while (waveView.currentProgress < waveView.targetProgress
                && waveView.running) {

            waveView.currentProgress++;
            waveView.updateProgress(waveView.currentProgress);

            try {
                // Sleeps the thread running this loop; an interrupt is only logged, and the loop
                // goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        waveView.animating = false;
        waveView.waveLayer.stopWave();
        // Progress is snapped even if the loop stopped early, so a later run counts from the
        // target.
        waveView.currentProgress = waveView.targetProgress;
    }
}
