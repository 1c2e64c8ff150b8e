/*
 * Deferred play request that captures a url and a forceStart flag when built, and when run shows
 * the player's surface and passes both to VideoPlayer.setVideoSource.
 */
package com.galmeto.kkcommon.play;

class PlayRunnable implements Runnable {

    private final boolean forceStart;
    private final String url;
    private final PlayManager playManager;

    PlayRunnable(PlayManager playManager, String url, boolean forceStart) {
        this.playManager = playManager;
        this.url = url;
        this.forceStart = forceStart;
    }

    @Override
    public void run() {
        // Holding playManager.lock keeps the urlLocked check and the player calls together; a
        // locked url or a missing player makes the run do nothing.
        synchronized (playManager.lock) {
            if (!playManager.urlLocked && playManager.player != null) {
                playManager.player.setSurfaceVisible(true);
                playManager.player.setVideoSource(url, forceStart);
            }
        }
    }
}
