/*
 * Handles a MediaPlayer error for AudioPlayer. Under the player's lock it logs the url, marks the
 * state ERROR and tells every registered PlaybackListener that playback of that url failed.
 */
package com.galmeto.meshow.news.chat;

import android.media.MediaPlayer;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Iterator;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer owner;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        super();
        owner = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        boolean flag = true;
        synchronized (owner.lock) {
            LogUtils2.error(AudioPlayer.TAG, "onError >> "
                    + owner.url + "  what = "
                    + what + " extra = "
                    + extra);
            owner.state = AudioPlayer.PlayState.ERROR;
            for (Iterator iterator = this.owner.listeners.iterator(); iterator.hasNext(); ) {
                AudioPlayer.PlaybackListener listener = (AudioPlayer.PlaybackListener) iterator
                        .next();
                listener.onPlayError(owner.url);
            }
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // its completion listener if one is set.
            flag = false;

        }
        return flag;
    }
}
