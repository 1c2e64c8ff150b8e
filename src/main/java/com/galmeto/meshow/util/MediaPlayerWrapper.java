/*
 * Wraps one MediaPlayer at a time and keeps its own PlayerState alongside it. As a SurfaceHolder
 * callback it drives the sequence: setUrl, then surfaceCreated builds a player, sets the source
 * and prepares asynchronously. The package-level listener classes write state back (Prepared,
 * Completed, Error) and forward events to the PlayerListener. start, pause, stop and seekTo check
 * state first and return false instead of throwing. surfaceDestroyed stops the player and marks it
 * Stop, so the next surface prepares again.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.IOException;

public class MediaPlayerWrapper implements SurfaceHolder.Callback, PlayerContract{
    MediaPlayer mediaPlayer;

    private final String TAG = MediaPlayerWrapper.class.getSimpleName();

    /**
     * Mirrors the player's lifecycle and is written here and directly by the Player*Listener
     * classes. initPlayer does not reset it, so a new player inherits the previous value.
     */
    MediaPlayerWrapper.PlayerState state = MediaPlayerWrapper.PlayerState.Idle;

    /** 视频显示的 Surface */
    SurfaceHolder surfaceHolder;

    /** 媒体路径 */
    private String url;

    /**
     * May be null; every callback class checks it before forwarding.
     */
    PlayerListener listener;

    /**
     * The callback objects are built once per wrapper and attached to each new MediaPlayer in
     * initPlayer.
     */
    MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

    MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);

    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerVideoSizeListener(this);

    /**
     * Returns the same text whatever what and extra hold; PlayerErrorListener passes it to
     * onError.
     */
    final String getErrorMessage(MediaPlayer mp, int what, int extra) {

        return "发生什么事情了？";

    }

    /**
     * Returns false without a surface. Any existing player is released before being replaced, so
     * only one native player is held at a time.
     */
    public boolean initPlayer() {
        if (surfaceHolder == null)
            return false;
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        }

        mediaPlayer.setDisplay(surfaceHolder);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-empty argument replaces the stored url; a null or empty one falls back to the url from
     * setUrl. Exceptions are only printed, so a bad path leaves the player without a source and
     * the caller is not told.
     */
    public void setDataSource(String url) {
        if (mediaPlayer == null)
            return;

        if (url != null && url.length() > 0) {
            this.url = url;
        }
        if (this.url != null && this.url.length() != 0) {
            try {
                mediaPlayer.setDataSource(this.url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Plays only from Prepared, Paused or Completed. From Idle or Preparing it returns false, so
     * callers must wait for onPrepared.
     */
    public boolean start(String url) {
        boolean ret = false;
        if (mediaPlayer == null)
            return ret;

        if (state == MediaPlayerWrapper.PlayerState.Paused
                || state == MediaPlayerWrapper.PlayerState.Completed
                || state == MediaPlayerWrapper.PlayerState.Prepared) {
            try {
                mediaPlayer.start();
                state = MediaPlayerWrapper.PlayerState.Playing;
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns false without calling stop in Preparing or Completed. Every other state, including
     * Idle and Stop, reaches mediaPlayer.stop(), and an exception there also yields false.
     */
    public boolean stop() {
        boolean ret = false;
        if (mediaPlayer == null)
            return ret;

        if (state == MediaPlayerWrapper.PlayerState.Preparing
                || state == MediaPlayerWrapper.PlayerState.Completed) {
            return ret;
        } else
            try {
                mediaPlayer.stop();
                state = MediaPlayerWrapper.PlayerState.Stop;
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        return ret;
    }

    public boolean pause() {
        boolean ret = false;
        if (mediaPlayer == null)
            return ret;
        if (state == MediaPlayerWrapper.PlayerState.Playing) {
            try {
                mediaPlayer.pause();
                state = MediaPlayerWrapper.PlayerState.Paused;
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Allowed in every state except Error; a framework exception gives false.
     */
    public boolean seekTo(int msec) {
        boolean ret = false;
        if (state == MediaPlayerWrapper.PlayerState.Error || mediaPlayer == null)
            return ret;

        try {
            mediaPlayer.seekTo(msec);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The state field keeps its value after this reset.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Stops first, then frees the native player. state ends as End even when no player existed.
     */
    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        state = MediaPlayerWrapper.PlayerState.End;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 准备播放
     */
    private boolean prepareAsync() {
        boolean ret = false;
        try {
            // Requires a non-null mediaPlayer. On failure, state keeps its previous value.
            mediaPlayer.prepareAsync();
            state = MediaPlayerWrapper.PlayerState.Preparing;
            LogUtils2.info(TAG, "prepare ok");
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.info(TAG, "prepare failed");
        }

        return ret;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a url nothing is built, so setUrl must be called before the surface is created.
        if (!TextUtils.isEmpty(url)) {
            surfaceHolder = holder;
            this.initPlayer();
            setDataSource(url);
            // state is left over from the previous player: Idle the first time, Stop after
            // surfaceDestroyed. Other values, such as Error or End, skip preparing.
            if (state == MediaPlayerWrapper.PlayerState.Idle) {
                try {
                    prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == MediaPlayerWrapper.PlayerState.Stop) {
                prepareAsync();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Both branches stop the player; only the not-playing branch also resets it. State is set
        // to Stop so the next surface prepares again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            state = MediaPlayerWrapper.PlayerState.Stop;
        }
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentPosition() {
        int msec = 0;

        // Returns 0 in Error or Preparing, or when there is no player, instead of querying the
        // framework.
        if (state == MediaPlayerWrapper.PlayerState.Error || state == MediaPlayerWrapper.PlayerState.Preparing || mediaPlayer == null) {
            return msec;
        }
        msec = mediaPlayer.getCurrentPosition();
        return msec;
    }

    /**
     * 获取视频总时长
     */
    public int getDuration() {
        int msec = 0;
        if (state == MediaPlayerWrapper.PlayerState.Error || state == MediaPlayerWrapper.PlayerState.Preparing || mediaPlayer == null) {
            return msec;
        }
        msec = mediaPlayer.getDuration();
        return msec;
    }
}
