/*
 * Info callback that forwards only buffering start and buffering end to the listener and returns
 * its answer.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final MediaPlayerWrapper player;

    PlayerInfoListener(MediaPlayerWrapper player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (player.listener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                return player.listener.onBufferingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                return player.listener.onBufferingEnd();
            }
        }
        // Other info codes, or a missing listener, report the event as not handled.
        return false;
    }
}
