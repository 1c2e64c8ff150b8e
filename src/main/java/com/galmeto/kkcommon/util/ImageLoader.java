/*
 * Each call to with builds a loader that holds a context and a target size, then load queues the
 * work on a shared two-thread pool. The worker finds the picture's cache file and downloads it
 * only when it is missing. It then decodes the file, scales it if a size was set and passes the
 * bitmap to the callback.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.kkcommon.util.image.ImageCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one picture as a bitmap of a given size and hands it to a callback on a worker thread:
 * ImageLoader.with(context).setSize(w, h).load(url, callback).
 */
public class ImageLoader {

    /** Receives the loaded result (called off the main thread). */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Every loader shares this pool, so at most two pictures load at once and later requests wait
     * in its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Context context;
    private int width;
    private int height;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Downloads (once, into the picture cache) and scales the picture; a failed load gives no call.
     */
    public void load(final String url, final ResultCallback<Bitmap> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = ImageCache.getCacheFile(context, url);
                // An existing cache file is reused without downloading; a nonzero result from
                // downloadFile counts as failure, and then the callback is never called.
                if (file == null || (!file.exists() && CommonUtils.downloadFile(url, file.getAbsolutePath()) != 0)) {
                    return;
                }
                Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return;
                }
                // Both sides must be positive to scale; leaving either at zero keeps the decoded
                // size.
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                callback.onResult(bitmap);
            }
        });
    }
}
