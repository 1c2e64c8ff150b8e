/*
 * createEngine keeps the settings, startPlay checks them and posts size and started messages, and
 * destoryEngine posts stopped if a play was running. Every message goes through a main-looper
 * Handler, so the listener runs on the main thread, in posting order, and only after the call that
 * posted it has returned. Calls go create, start, destroy; startPlay before createEngine fails
 * with an error message.
 */
package com.galmeto.engine.play;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Front of the native stream player (stand-in): it takes the play settings and a surface and
 * reports the play states to its listener; no stream is decoded, so no picture is drawn.
 */
public class PlayerEngine {

    /** Sizes of the video and of its visible part (message 3). */
    public static class SizeData {
        /**
         * Filled from the surface size, so video and visible sizes are always equal here.
         */
        public int videoWidth;
        public int videoHeight;
        public int visibleWidth;
        public int visibleHeight;
    }

    /**
     * Player messages: 1 stopped, 3 size (SizeData), 4 started, 5 buffering (Float percent),
     * 6 bitrate, 8 error.
     */
    public interface OnPlayMessageListener {
        void onPlayMessage(int what, Object arg1, Object arg2);
    }

    /**
     * Bound to the main looper so messages reach the listener on the UI thread whatever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayParameters params;
    private OnPlayMessageListener listener;
    private SurfaceView surface;
    private boolean playing;

    /** @return 0 created, -1 without settings */
    public int createEngine(PlayParameters params) {
        // Nothing is kept on failure; settings from an earlier successful call stay in place.
        if (params == null) {
            return -1;
        }
        this.params = params;
        return 0;
    }

    public void setOnMessageListener(OnPlayMessageListener listener) {
        this.listener = listener;
    }

    public void attachSurface(SurfaceView surface) {
        this.surface = surface;
    }

    public boolean isHardwareAcceleration() {
        // True only after createEngine and while noHardwareAcceleration is false.
        return params != null && !params.noHardwareAcceleration;
    }

    /**
     * Starts playing the address of the settings: reports the size of the surface and "started".
     * @return 0 started, -1 without settings or address
     */
    public int startPlay() {
        if (params == null || params.rtmpURL == null) {
            // The error reaches a listener only if one is already set.
            post(8, null);
            return -1;
        }
        // Example: settings with a 720 by 1280 surface give a SizeData of 720, 1280, 720, 1280,
        // then message 3 and message 4 in that order.
        playing = true;
        SizeData size = new SizeData();
        size.videoWidth = params.surfaceViewWidth;
        size.videoHeight = params.surfaceViewHeight;
        size.visibleWidth = params.surfaceViewWidth;
        size.visibleHeight = params.surfaceViewHeight;
        post(3, size);
        post(4, null);
        return 0;
    }

    public void destoryEngine() {
        // Message 1 is sent only if startPlay succeeded since the last destroy, so calling this
        // twice reports stopped once; the settings are kept, so startPlay may run again.
        if (playing) {
            playing = false;
            post(1, null);
        }
        surface = null;
    }

    /** Bits per second coming in; nothing comes in here. */
    public int getInputBitrate() {
        return 0;
    }

    /** No frame is decoded, so no snapshot is taken (result 0). */
    public SnapPara beginSnap(String path) {
        // The result always carries snapRet 0 and a 0 by 0 size.
        return new SnapPara(0, 0, 0);
    }

    private void post(final int what, final Object arg) {
        // A message posted while no listener is set is dropped, not queued for a later listener.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because the listener may have been replaced
                // with null between posting and running.
                if (listener != null) {
                    listener.onPlayMessage(what, arg, null);
                }
            }
        });
    }
}
