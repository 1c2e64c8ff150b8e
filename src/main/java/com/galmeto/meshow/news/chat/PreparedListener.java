/*
 * Serves as the prepared callback for an AudioPlayer. Under the player's lock, it starts playback,
 * sets the state to PLAYING and calls onPlayStart with the URL on each registered
 * PlaybackListener. If start throws IllegalStateException, the state becomes ERROR and each
 * listener gets onPlayError with the same URL instead.
 */
package com.galmeto.meshow.news.chat;

import android.media.MediaPlayer;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Iterator;

/**
 * Starts playback once the player is prepared and notifies the playback
 * listeners.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayer audioPlayer;

    PreparedListener(AudioPlayer audioplayer)
    {
        this.audioPlayer = audioplayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils2.debug(AudioPlayer.TAG, (new StringBuilder(
                "onPrepared >> ")).append(audioPlayer.url).append(" state = ")
                .append(audioPlayer.state).toString());

        synchronized (audioPlayer.lock) {
            try {
                mp.start();

                audioPlayer.state = AudioPlayer.PlayState.PLAYING;

                // The loop body is empty; each listener is called in the update clause. All
                // listeners are notified in iteration order before the lock is released.
                for (Iterator iterator = audioPlayer.listeners.iterator(); iterator
                        .hasNext(); ((AudioPlayer.PlaybackListener) iterator.next())
                        .onPlayStart(audioPlayer.url))
                    ;
            } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();

                audioPlayer.state = AudioPlayer.PlayState.ERROR;

                for (Iterator iterator1 = audioPlayer.listeners.iterator(); iterator1
                        .hasNext(); ((AudioPlayer.PlaybackListener) iterator1.next())
                        .onPlayError(audioPlayer.url))
                    ;
            }
        }
    }
}
