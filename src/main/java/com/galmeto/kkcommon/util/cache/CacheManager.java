package com.galmeto.kkcommon.util.cache;

import android.content.Context;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * The app's caches as one: clear() empties the picture memory cache and the cache folders.
 */
public class CacheManager {

    private static CacheManager instance;

    private final Context context;

    private CacheManager(Context context) {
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
        CommonUtils.clearCache(context);
    }
}
