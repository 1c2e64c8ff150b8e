/*
 * On its first run, shows the floating tip, prepares the guide and sets shownPending so later runs
 * skip that; every run refreshes the mic icon and starts the recognizer.
 */
package com.galmeto.game.room.vr;

class VRHoriDelayedRunnable implements Runnable {
    final VRHoriFragment fragment;

    VRHoriDelayedRunnable(VRHoriFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.shownPending) {

            fragment.floatingView.showTip();
            fragment.prepareGuide();
            fragment.shownPending = true;
        }
        fragment.refreshMicIcon();
        fragment.startRecognizer();
    }
}
