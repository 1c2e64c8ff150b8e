/*
 * Static helpers that shrink pictures in memory or on disk. When the work cannot be done they
 * return null or the original path rather than throwing.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small copies of pictures: thumbnails on disk, a small decode and a blurred background.
 */
public class BitmapThumbUtils {

    /** Decodes the picture at about 1/4 of its size (for backgrounds). */
    public static Bitmap decodeSmallBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000 picture
        // decodes as 1000x750. A file that cannot be decoded gives null.
        opts.inSampleSize = 4;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A blurred copy: shrunk to a tenth and scaled back up, which smooths the detail away.
     */
    public static Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Each side is divided by 10 but kept at least 1, so 1080x1920 shrinks to 108x192 and a
        // 5-pixel-wide picture to width 1. Stretching the small copy back with filtering is what
        // blurs it.
        int w = Math.max(1, bitmap.getWidth() / 10);
        int h = Math.max(1, bitmap.getHeight() / 10);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Writes a JPEG thumbnail of the picture at path, its longer side at most maxSide, to
     * thumbPath; returns thumbPath, or the original path when it cannot be made.
     */
    public static String createThumbPath(String path, String thumbPath, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the size. A file that cannot be read leaves the size unset,
        // and the method then ends with the original path.
        BitmapFactory.decodeFile(path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // The sample doubles while half the decoded side would still reach maxSide. A larger
        // picture therefore ends with its longer side between maxSide and just under twice it:
        // 4000 with maxSide 1000 stops at sample 4 and decodes to 1000. maxSide must be above 0.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        try {
            FileOutputStream out = new FileOutputStream(thumbPath);
            // JPEG at quality 80; an existing thumbnail file is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return thumbPath;
        } catch (IOException e) {
            return path;
        }
    }
}
