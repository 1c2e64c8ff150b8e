/*
 * Completion callback that notifies the wrapper's listener and then marks the wrapper Completed, a
 * state from which start can replay.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerWrapper player;

    PlayerCompletionListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.listener != null) {
            player.listener.onCompletion();
        }
        // Set after the callback, so getState() inside onCompletion still returns the earlier
        // state.
        player.state = PlayerContract.PlayerState.Completed;
    }
}
