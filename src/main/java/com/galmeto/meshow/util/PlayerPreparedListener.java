/*
 * Prepare callback that moves the wrapper to Prepared and then notifies the listener.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper player;

    PlayerPreparedListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set first, so a listener calling start() from onPrepared finds the Prepared state and
        // succeeds.
        player.state = PlayerContract.PlayerState.Prepared;
        if (player.listener != null) {
            player.listener.onPrepared();
        }
    }
}
