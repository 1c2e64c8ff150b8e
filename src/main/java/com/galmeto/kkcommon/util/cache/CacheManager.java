/*
 * Gives one application-wide entry point for clearing caches; clear empties only BitmapCache's
 * memory cache and leaves files on disk.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;

/**
 * The app's caches as one: clear() empties the picture memory cache (MainActivity's exit; the
 * cache folder keeps the config files that ConfigLoader fetches once a day).
 */
public class CacheManager {

    private static CacheManager instance;

    private final Context context;

    private CacheManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void clear() {
        BitmapCache.getInstance(context).clear();
    }
}
