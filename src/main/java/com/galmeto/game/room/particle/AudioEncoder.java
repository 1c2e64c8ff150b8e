/*
 * Computes each frame's position from the start point and total elapsed time rather than by
 * stepping, so a late frame still lands in the right place; ParticleBurst sets the fields, calls
 * start once, then update and draw on every frame.
 */
package com.galmeto.game.room.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One particle of a ParticleBurst: it starts at the emitter, moves at speed (px per ms) along
 * angle, turns at rotationSpeed (degrees per s), is drawn at size times the image size and fades
 * out over its time to live.
 */
public class AudioEncoder {

    public float speed;
    public float size = 1f;
    float angle;
    float rotationSpeed;

    private final Bitmap image;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float startX;
    private float startY;
    private float x;
    private float y;
    private float rotation;

    AudioEncoder(Bitmap image) {
        this.image = image;
    }

    void start(float x, float y) {
        startX = x;
        startY = y;
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the particle to where it is after elapsed of timeToLive ms.
     */
    void update(long elapsed, long timeToLive) {
        double rad = Math.toRadians(angle);
        // Angle 90 with speed 0.5 after 200 ms leaves x unchanged and moves y down 100 px, since
        // screen y grows downward.
        x = startX + (float) (Math.cos(rad) * speed * elapsed);
        y = startY + (float) (Math.sin(rad) * speed * elapsed);
        rotation = rotationSpeed * elapsed / 1000f;
        // Alpha falls linearly to 0 at timeToLive: 250 ms of 1000 gives 191, and later times stay
        // clamped at 0.
        int alpha = (int) (255 * (1f - Math.min(1f, (float) elapsed / timeToLive)));
        paint.setAlpha(Math.max(0, alpha));
    }

    void draw(Canvas canvas) {
        int w = image.getWidth();
        int h = image.getHeight();
        matrix.reset();
        // Rotates and scales about the image centre, then shifts that centre onto (x, y).
        matrix.postRotate(rotation, w / 2f, h / 2f);
        matrix.postScale(size, size, w / 2f, h / 2f);
        matrix.postTranslate(x - w / 2f, y - h / 2f);
        canvas.drawBitmap(image, matrix, paint);
    }
}
