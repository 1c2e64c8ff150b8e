/*
 * Holds one application-wide pair of caches: an LRU memory cache sized in bytes and a
 * DiskImageCache limited to 10 MiB. addBitmapToCache writes to both, the getters read each layer
 * separately, and clearCache empties only memory. The disk layer is null when its folder could not
 * be opened, and every disk call checks for that.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's shared bitmap cache: a memory cache (an eighth of the heap) over a disk cache in the
 * "bitmap" cache folder.
 */
public class BitmapCacheManager {

    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private static BitmapCacheManager instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final DiskImageCache diskCache;

    private BitmapCacheManager(Context context) {
        // An eighth of the maximum heap in bytes, matching sizeOf, which counts each bitmap's
        // bytes.
        int maxBytes = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        diskCache = DiskImageCache.openCache(context, DiskImageCache.getDiskCacheDir(context, "bitmap"),
                DISK_CACHE_SIZE);
    }

    public static synchronized BitmapCacheManager getInstance(Context context) {
        if (instance == null) {
            // Falls back to the given context only when it has no application context.
            instance = new BitmapCacheManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    /** Keeps the bitmap in memory and on disk. */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        // An existing memory entry is kept rather than replaced, and a key already on disk is not
        // written again.
        if (memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
        if (diskCache != null && !diskCache.containsKey(key)) {
            diskCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        return key == null || diskCache == null ? null : diskCache.get(key);
    }

    /** Empties the memory cache; the disk files stay for the next start. */
    public void clearCache() {
        memoryCache.evictAll();
    }
}
