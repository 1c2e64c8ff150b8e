/*
 * Runnable that animates a RoundProgressBar by stepping its progress field and requesting a redraw
 * at each step, sleeping between steps. It blocks the calling thread for about durationSec seconds
 * in total.
 */
package com.galmeto.kkcommon.widget;

class ProgressAnimator implements Runnable {

    final RoundProgressBar bar;
    final boolean increasing;
    final int steps;
	final int durationSec;

    ProgressAnimator(RoundProgressBar bar, boolean increasing, int steps,int durationSec) {
        this.bar = bar;
        this.increasing = increasing;
        this.steps = steps;
		this.durationSec = durationSec;
    }

    @Override
    public void run() {
        if (increasing) {
            // 从0开始，递加
            bar.progress = 0;
            // Counts up from 0 to steps inclusive, so there are steps plus one redraws.
            while (bar.progress <= steps) {
                bar.postInvalidate();

                try {
                    // Each step sleeps durationSec*1000/steps ms using integer division; for
                    // example, 3 seconds over 60 steps gives 50 ms per step.
                    Thread.sleep(durationSec*1000 / steps);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bar.progress++;
            }
        } else {
            // 从100开始，递减
            bar.progress = 100;
            // Counts down from 100 to 100 minus steps inclusive; for example, steps 100 ends at 0
            // after 101 redraws.
            while (bar.progress >= 100 - steps) {
                bar.postInvalidate();

                try {
                    Thread.sleep(durationSec*1000 / steps);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bar.progress--;
            }
        }
    }
}
