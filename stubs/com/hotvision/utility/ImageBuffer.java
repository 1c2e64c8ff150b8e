// Stand-in for the HotVision face-detection library (its native part is not available): a camera frame in NV21 or I420, converted to and from Bitmap.
package com.hotvision.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageBuffer {
    public static final int HVII_NV21 = 1;
    public static final int HVII_I420 = 2;

    private byte[] data;
    private int format;
    private int width;
    private int height;
    private byte[] lumaBeforeGamma;

    public void AttachByteArray(byte[] data, int format, int width, int height, int stride) {
        this.data = data;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public void DetachByteArray(byte[] data) {
        if (this.data == data) {
            this.data = null;
        }
    }

    public static ImageBuffer FromBitmap(Bitmap bitmap, int format) {
        int w = bitmap.getWidth() & ~1;
        int h = bitmap.getHeight() & ~1;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int uIndex = w * h;
        int vIndex = format == HVII_I420 ? uIndex + w * h / 4 : uIndex;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    byte u = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    byte v = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    if (format == HVII_I420) {
                        yuv[uIndex++] = u;
                        yuv[vIndex++] = v;
                    } else {
                        yuv[vIndex++] = v;
                        yuv[vIndex++] = u;
                    }
                }
            }
        }
        ImageBuffer buffer = new ImageBuffer();
        buffer.AttachByteArray(yuv, format, w, h, w);
        return buffer;
    }

    public byte[] ToByteArray() {
        return data;
    }

    public Bitmap ToBitmap() {
        if (data == null) {
            return null;
        }
        byte[] nv21 = data;
        if (format == HVII_I420) {
            int frame = width * height;
            nv21 = data.clone();
            for (int k = 0; k < frame / 4; k++) {
                nv21[frame + 2 * k] = data[frame + frame / 4 + k];
                nv21[frame + 2 * k + 1] = data[frame + k];
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** Brightens the luma (gamma 0.5) until CancelGamma. */
    public void ApplyGamma() {
        if (data == null || lumaBeforeGamma != null) {
            return;
        }
        int frame = width * height;
        lumaBeforeGamma = new byte[frame];
        System.arraycopy(data, 0, lumaBeforeGamma, 0, frame);
        for (int k = 0; k < frame; k++) {
            data[k] = (byte) Math.round(255 * Math.sqrt((data[k] & 0xff) / 255.0));
        }
    }

    public void CancelGamma() {
        if (data != null && lumaBeforeGamma != null) {
            System.arraycopy(lumaBeforeGamma, 0, data, 0, lumaBeforeGamma.length);
        }
        lumaBeforeGamma = null;
    }

    public void Release() {
        data = null;
        lumaBeforeGamma = null;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
