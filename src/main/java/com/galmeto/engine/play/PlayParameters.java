/*
 * Plain holder filled by its setters and read directly by PlayerEngine in the same package through
 * package-private fields; nothing is checked when a value is set.
 */
package com.galmeto.engine.play;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * The settings of a play session: stream address, mode (1 live, 2 replay), surface and decoding.
 */
public class PlayParameters {

    Context context;
    SurfaceHolder surfaceHolder;
    int playMode;
    /**
     * Must be non-null before startPlay, which otherwise posts message 8 and returns -1.
     */
    String rtmpURL;
    /**
     * startPlay copies this and surfaceViewHeight into every field of the size it reports, so
     * leaving them unset reports 0 by 0.
     */
    int surfaceViewWidth;
    int surfaceViewHeight;
    /**
     * false by default, so isHardwareAcceleration reports true for settings that never call the
     * setter.
     */
    boolean noHardwareAcceleration;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setRtmpURL(String rtmpURL) {
        this.rtmpURL = rtmpURL;
    }

    public void setSurfaceViewWidth(int width) {
        this.surfaceViewWidth = width;
    }

    public void setSurfaceViewHeight(int height) {
        this.surfaceViewHeight = height;
    }

    public void setNoHardwareAcceleration(boolean noHardwareAcceleration) {
        this.noHardwareAcceleration = noHardwareAcceleration;
    }
}
