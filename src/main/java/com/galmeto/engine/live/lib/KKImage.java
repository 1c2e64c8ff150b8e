/*
 * Holds the settings of a camera preview: the camera and GL view it is given, the chosen filter,
 * rotation and flips, the spotlight beauty levels and the sticker picture with its placement. Each
 * setter only stores its value; setUpCamera is the one call with an effect, starting the camera's
 * preview. Face queries always come back as empty arrays, never null.
 */
package com.galmeto.engine.live.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galmeto.engine.push.PushEngine;

/**
 * Front of the GPU camera preview (stand-in): it keeps the camera, view, filter and sticker
 * settings and starts the camera preview; no filter is rendered and no face is detected.
 */
public class KKImage {

    private static final String TAG = "KKImage";

    private final Context context;
    private GLSurfaceView view;
    private Camera camera;
    private PushEngine pushEngine;
    /**
     * Starts as the plain filter, so a preview set up without setFilter still has a non-null
     * filter.
     */
    private KKImageFilter filter = new KKImageFilter();
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private int spotlightModel;
    private int faceBrightLevel;
    private int skinSoftenLevel;
    private Bitmap stickPic;
    private float[] stickSize;
    private float[] stickOffset;
    private float stickDegree;

    public KKImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.view = view;
    }

    /** Takes the camera and starts its preview. */
    public void setUpCamera(Camera camera, int mode, boolean autoRotate, boolean flipVertical, Context context) {
        // The camera is stored even when null, replacing any earlier one; only a non-null camera
        // has its preview started.
        this.camera = camera;
        this.flipVertical = flipVertical;
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "startPreview failed: " + e.getMessage());
            }
        }
    }

    /** The engine the preview frames go to. */
    public void setPushEngine(PushEngine pushEngine) {
        this.pushEngine = pushEngine;
    }

    /**
     * Sets all three at once; setFlipHorizontal and setUpCamera each change one flip, and
     * whichever call comes last wins.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setFilter(KKImageFilter filter) {
        this.filter = filter;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void setSpotlightProcessModel(int model) {
        this.spotlightModel = model;
    }

    public void setSpotlightFaceBrightLevel(int level) {
        this.faceBrightLevel = level;
    }

    public void setSpotlightFaceSkinSoftenLevel(int level) {
        this.skinSoftenLevel = level;
    }

    public void UninitspotlightProcessor() {
        // Only the model is reset to 0; the bright and soften levels keep their values.
        spotlightModel = 0;
    }

    /** No face detector here: no faces. */
    public Rect[] getFaceRect() {
        // A new empty array on each call, so callers can loop over the result without a null
        // check.
        return new Rect[0];
    }

    public Point[] getFacePoint() {
        return new Point[0];
    }

    public void setStickPic(Bitmap bitmap) {
        this.stickPic = bitmap;
    }

    public void setStickData(float[] size, float[] offset, float degree) {
        // The arrays are kept by reference, so later changes the caller makes to them are seen
        // here.
        this.stickSize = size;
        this.stickOffset = offset;
        this.stickDegree = degree;
    }
}
