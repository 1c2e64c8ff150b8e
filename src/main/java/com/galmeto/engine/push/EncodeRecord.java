/*
 * Owns a SurfaceTexture sized to the push video's width and height and a Surface wrapping it,
 * handed out for the virtual display to draw into; stopEncode releases both.
 */
package com.galmeto.engine.push;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Video encoder of the screen push engine (stand-in for the hardware H.264 encoder): it gives the
 * virtual display a surface of the push size to draw into; the frames are not encoded.
 */
class EncodeRecord {

    private final SurfaceTexture texture;
    private final Surface surface;

    EncodeRecord(BaseEngine engine, PushParam param) {
        texture = new SurfaceTexture(0);
        // Frames drawn into the surface take this size unless the producer sets its own.
        texture.setDefaultBufferSize(param.getVideoWidth(), param.getVideoHeight());
        surface = new Surface(texture);
    }

    void start() {
    }

    /** The surface the screen is mirrored into. */
    Surface getSurface() {
        return surface;
    }

    void stopEncode() {
        // The Surface is released before the SurfaceTexture it wraps; getSurface still returns the
        // released object afterwards.
        surface.release();
        texture.release();
    }
}
