/*
 * Decides whether an image shows the back of a second-generation ID card, using a CIDBackGrabber.
 * An instance keeps one grabber from construction until release() for repeated frames, while
 * isBack creates and frees its own grabber on each call.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.hotvision.CIDBackGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

/**
 * 二代证的反面
 */
class ModuleBackIdentity {

    private CIDBackGrabber grabber;

    ModuleBackIdentity() {
        grabber = new CIDBackGrabber();
        grabber.create();
    }

    void release() {
        if (grabber != null) {
            grabber.release();
        }
        grabber = null;
    }

    /**
     * Any exception from the detector, including use after release() has nulled the grabber, is
     * swallowed and reported as false.
     */
    boolean execute(byte[] data, Size size) {
        boolean yeah = false;
        try {
            yeah = grabber.detect(data, size.width, size.height);
        } catch (Exception e) {
        }
        return yeah;
    }

    static boolean isBack(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int short_len;
        float scale;
        Matrix matrix;

        // 对于width不是4的倍数的先处理下.
        if (width % 4 != 0) {
            short_len = Math.min(width, height);
            // Images whose shorter side exceeds 270 are scaled so that side becomes 270, e.g.
            // 1350x1082 scales by 270/1082 to about 337x270, later cropped to 336 wide; the
            // caller's bitmap is recycled here.
            if (short_len > 270) {
                scale = 270.0f / short_len;
                matrix = new Matrix();
                matrix.setScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap.recycle();
                width = scaled.getWidth();
                height = scaled.getHeight();
                bitmap = scaled;
            }
            // Rounds the width passed to the detector down to a multiple of 4, e.g. 450 becomes
            // 448; the buffer is built from the bitmap cropped to that width.
            width = (width / 4) * 4;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }

        boolean yeah = false;
        CIDBackGrabber grabber = new CIDBackGrabber();
        // The detector gets the cropped width and height with the I420 bytes; finally frees
        // grabber and buffer whether detection succeeds or throws.
        ImageBuffer imageBuffer = ImageBuffer.FromBitmap(bitmap, ImageBuffer.HVII_I420);
        try {
            grabber.create();
            yeah = grabber.detect(imageBuffer.ToByteArray(), width, height);
        } catch (Exception e) {
        } finally {
            grabber.release();
            imageBuffer.Release();
        }
        return yeah;
    }
}
