/*
 * Plays one audio URL at a time through a single shared MediaPlayer and reports start, stop and
 * error to registered listeners. play() resets the player, reattaches the prepared, completion and
 * error callbacks, and starts asynchronous preparation. Those callbacks are separate objects that
 * are handed this instance. stop(), stopAndNotify() and release() all go through stopPlayback(),
 * which clears the current URL so that the same URL can be played again. The state, the URL and
 * the listener list are guarded by the one lock object.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public class AudioPlayer {

    static final String TAG = AudioPlayer.class.getSimpleName();
    public interface PlaybackListener{
        void onPlayStart(String url);
        void onPlayComplete(String url);
        void onPlayStop(String url);
        void onPlayError(String url);
    }

    private MediaPlayer player;

    private Context context;

    /**
     * Guarded by lock. play and stopPlayback iterate it while holding the lock, and release
     * empties it.
     */
    ArrayList<PlaybackListener> listeners = new ArrayList<PlaybackListener>();

    public void addListener(PlaybackListener listener){
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public enum PlayState{
        READY(1),
        PREPARING(2),
        PLAYING(3),
        COMPLETE(4),
        ERROR(5);

        private final int code;

        PlayState(int i){
            this.code = i;
        }
    }

    Object lock = new Object();

    /**
     * Goes to PREPARING in play, to ERROR when setting the data source fails, and to COMPLETE in
     * stopPlayback. It returns to READY only through stop().
     */
    PlayState state = PlayState.READY;

    public AudioPlayer(Context context){
        this.context = context;
        // Field initializers run before this constructor body, so the callback fields declared
        // below are already non-null here.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
    }

    String url;

    public String getUrl(){
        return this.url;
    }

    public PlayState getState(){
        synchronized (lock) {
            return this.state;
        }
    }

    /**
     * Step 1: 准备播放
     */
    void play(String tag){
        synchronized (lock) {
            LogUtils2.verbose(TAG, "play : " + tag);
            // A repeat call with the URL that is already loaded is ignored. stopPlayback clears
            // url, so after a stop the same URL starts again.
            if (TextUtils.isEmpty(tag) || tag.equals(url)) {
                return;
            }
            url = tag;

            player.reset();
            state = PlayState.PREPARING;
            // Reattached on every play because stopPlayback sets all three callbacks to null when
            // it stops a track that is playing.
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            try {
                player.setDataSource(url);
                player.prepareAsync();
                // onPlayStart fires as soon as preparation is requested, before the player has
                // actually been prepared.
                for (PlaybackListener l : listeners) {
                    l.onPlayStart(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                state = PlayState.ERROR;
                for (PlaybackListener l : listeners) {
                    l.onPlayError(url);
                }
                // Clearing url lets a retry with the same URL pass the duplicate check above.
                url = null;
            }
        }
    }
    /**
     * Step 3: 准备播放完毕
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    /**
     * Step 4: 完成播放
     */
    private MediaPlayer.OnCompletionListener completionListener = new AudioCompletionListener(this);

    /**
     * Step 5: 播放出现异常
     */
    private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    public void release(){
        synchronized (lock) {
            stopPlayback(false);
            listeners.clear();
            if (null != player) {
                player.release();
                player = null;
            }
        }
    }

    public void stop(){
        synchronized (lock) {
            stopPlayback(false);
            // Overrides the COMPLETE set by stopPlayback, so a plain stop leaves the player READY
            // while stopAndNotify leaves it COMPLETE.
            state = PlayState.READY;
        }
    }

    public void stopAndNotify(){
        synchronized (lock) {
            stopPlayback(true);
        }
    }

    /**
     * Callers hold lock. The callbacks are detached and stop() is called only when the player is
     * currently playing. State and url are reset either way. onPlayStop is sent only when asked
     * for and a URL was loaded.
     */
    private void stopPlayback(boolean notifyListener){
        LogUtils2.verbose(TAG, "stop");
        LogUtils2.verbose(TAG, player + "  ->  stop : " + url);
        if(null != player && player.isPlaying()){
            try{
                player.setOnPreparedListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.stop();
            }catch (IllegalStateException ise){
                ise.printStackTrace();
            }
        }
        state = PlayState.COMPLETE;
        if(notifyListener && url != null) {
            for (PlaybackListener l : listeners) {
                l.onPlayStop(url);
            }
        }
        url = null;
    }
}
