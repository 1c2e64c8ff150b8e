/*
 * Error callback that, when a listener is set, marks the wrapper Error, stops the player and
 * returns the listener's answer as whether the error was handled.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayerWrapper player;

    PlayerErrorListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener, state is not changed to Error and false is returned.
        if (player.listener != null) {
            String message = player.getErrorMessage(mp, what, extra);
            player.state = PlayerContract.PlayerState.Error;
            player.mediaPlayer.stop();
            return player.listener.onError(message);
        } else {
            return false;
        }
    }
}
