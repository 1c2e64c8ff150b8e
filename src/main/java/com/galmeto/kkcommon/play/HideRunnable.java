/*
 * Runnable that stops the engine and hides the surface of the PlayManager's player, and does
 * nothing when no player exists.
 */
package com.galmeto.kkcommon.play;

class HideRunnable implements Runnable {

    private final PlayManager playManager;

    HideRunnable(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void run() {
        if (playManager.player != null) {
            playManager.player.stopAndHide();
        }
    }
}
