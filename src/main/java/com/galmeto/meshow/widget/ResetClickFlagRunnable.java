/*
 * Clears the view's suppressClick flag; TopicClickListener posts this 100 ms after setting the
 * flag, so the flag stays set for about that long.
 */
package com.galmeto.meshow.widget;

class ResetClickFlagRunnable implements Runnable {
    final TopicClickListener source;

    ResetClickFlagRunnable(TopicClickListener source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.view.suppressClick = false;
    }
}
