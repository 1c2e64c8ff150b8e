/*
 * Forwards video size changes to the wrapper's listener when one is set.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;

class PlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final MediaPlayerWrapper player;

    PlayerVideoSizeListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player.listener != null) {
            // Width and height are read back from the player rather than taken from the callback
            // arguments.
            player.listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        }
    }
}
