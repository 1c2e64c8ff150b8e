/*
 * Drives picture loading for ImageView. loadImage checks a process-wide memory cache, and on a
 * miss it shows the placeholder and runs processBitmap on a shared pool of three threads, caches
 * the result, then posts it back to the main thread. The view's content description holds the key
 * of the picture it last asked for, so a late result for an older request is dropped. Each loader
 * keeps its own placeholder, fade flag and most recent Request, while the cache, pool and
 * main-thread handler are static and shared.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads pictures into image views off the main thread: a memory cache first, then
 * processBitmap (which subclasses implement) on a worker thread, with a placeholder meanwhile.
 */
public abstract class ImageWorker {

    /** The memory cache shared by all loaders (about an eighth of the heap). */
    public static class Cache {
        private final LruCache<String, Bitmap> map;
        private final Context context;

        /**
         * Sizes are in bytes, as sizeOf reports each bitmap's byte count.
         */
        Cache(int maxBytes, Context context) {
            this.context = context;
            map = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }

        public Bitmap get(String key) {
            return key == null ? null : map.get(key);
        }

        public void put(String key, Bitmap bitmap) {
            if (key != null && bitmap != null) {
                map.put(key, bitmap);
            }
        }

        /** The picture of an address from its file in the picture cache folder, or null. */
        public Bitmap getDiskBitmap(String key) {
            // Reads the same file ImageLoader downloads into, so it finds pictures fetched in
            // earlier runs; a failed decode returns null.
            File file = key == null ? null : ImageCache.getCacheFile(context, key);
            if (file == null || !file.exists()) {
                return null;
            }
            try {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        public void clear() {
            map.evictAll();
        }

        public void clearCache() {
            clear();
        }
    }

    /** A load in progress; cancel() drops its result. */
    public static class Request {
        private final Future<?> future;
        private volatile boolean cancelled;

        Request(Future<?> future) {
            this.future = future;
        }

        public void cancel() {
            cancelled = true;
            // Passing true interrupts the worker thread if the load is already running; the flag
            // keeps the result from being cached or shown if processBitmap still returns.
            future.cancel(true);
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    private static Cache sharedCache;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final Context context;
    private Drawable loadingDrawable;
    private boolean fadeIn = true;
    private Request lastRequest;

    protected ImageWorker(Context context) {
        this.context = context;
        // The first loader created sizes the shared cache and later loaders reuse it; the
        // application context is kept so the cache does not hold an activity.
        synchronized (ImageWorker.class) {
            if (sharedCache == null) {
                sharedCache = new Cache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8),
                        context.getApplicationContext());
            }
        }
    }

    /**
     * Makes the picture for data; runs on a worker thread. Null means there is none.
     */
    protected abstract Bitmap processBitmap(Object data);

    public Cache getCache() {
        return sharedCache;
    }

    public void setLoadingImage(int resId) {
        loadingDrawable = context.getResources().getDrawable(resId);
    }

    public void setLoadingImage(Drawable drawable) {
        loadingDrawable = drawable;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public Request getRequest() {
        return lastRequest;
    }

    /**
     * Shows the picture for data in the view: at once from memory, else after loading it.
     */
    public void loadImage(final Object data, final ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        final String key = String.valueOf(data);
        Bitmap cached = sharedCache.get(key);
        // The tag records which loader last targeted this view.
        imageView.setTag(this);
        // The key is stored on the view so the posted result can check that the view still wants
        // this picture.
        imageView.setContentDescription(key);
        if (cached != null) {
            // A memory hit is shown synchronously with isMainThread true, so it never fades in and
            // no task is submitted.
            onLoadResult(imageView, cached, cached.getByteCount(), data, true);
            return;
        }
        // Without a placeholder, the view keeps whatever it showed before until the result
        // arrives.
        if (loadingDrawable != null) {
            imageView.setImageDrawable(loadingDrawable);
        }
        // A one-element array lets the task see its own Request, which exists only after submit
        // returns.
        final Request[] holder = new Request[1];
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = processBitmap(data);
                // A cancelled load is neither cached nor shown.
                if (holder[0] != null && holder[0].isCancelled()) {
                    return;
                }
                // Cache.put skips a null bitmap, so a failed load is not cached and runs again on
                // the next request.
                sharedCache.put(key, bitmap);
                // Views may only be touched on the main thread, so the result is handed to the
                // main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been given another picture meanwhile
                        if (key.equals(String.valueOf(imageView.getContentDescription()))) {
                            // A null bitmap still reaches onLoadResult, which leaves the
                            // placeholder in place.
                            onLoadResult(imageView, bitmap, bitmap == null ? 0 : bitmap.getByteCount(), data, false);
                        }
                    }
                });
            }
        });
        holder[0] = new Request(future);
        // Only the latest request is kept, so release cancels just that one.
        lastRequest = holder[0];
    }

    /**
     * Shows a finished load on the main thread: bitmap is null when processBitmap found none;
     * isMainThread is true for a memory-cache hit, which shows at once without fading in.
     */
    protected void onLoadResult(ImageView imageView, Bitmap bitmap, int imageSize, Object data,
            boolean isMainThread) {
        if (bitmap == null) {
            return;
        }
        if (isMainThread) {
            imageView.setImageBitmap(bitmap);
        } else {
            setImage(imageView, bitmap);
        }
    }

    private void setImage(ImageView imageView, Bitmap bitmap) {
        if (fadeIn) {
            // Cross-fades over 200 ms to the loaded picture, from the placeholder or from a
            // transparent drawable when there is none.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    loadingDrawable != null ? loadingDrawable : new ColorDrawable(0),
                    new BitmapDrawable(context.getResources(), bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
