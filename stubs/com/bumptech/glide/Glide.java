// Stand-in for Glide 3 (com.bumptech.glide): the image loader, shared by the obfuscated com.a.a names (j_2, j, Glide).
// Loads URLs, files and resource ids on background threads, keeps a memory cache, delivers on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.module.GlideModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final String TAG = "Glide";
    private static volatile Glide glide;

    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-load");
        t.setDaemon(true);
        return t;
    });
    final LruCache<String, Bitmap> memoryCache;
    /** The latest request of each view; a result for an older one is dropped. */
    final Map<View, Object> viewRequests = new WeakHashMap<>();
    final Bitmap.Config decodeConfig;
    private final BitmapPool bitmapPool = (width, height, config) -> null;

    protected Glide(Context context, GlideBuilder builder) {
        this.context = context;
        this.decodeConfig = builder.decodeFormat == null ? null : builder.decodeFormat.getConfig();
        int cacheKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    List<GlideModule> modules = parseModules(app);
                    GlideBuilder builder = new GlideBuilder();
                    for (GlideModule module : modules) {
                        module.applyOptions(app, builder);
                    }
                    glide = new Glide(app, builder);
                    for (GlideModule module : modules) {
                        module.registerComponents(app, glide);
                    }
                }
            }
        }
        return glide;
    }

    /** Modules are named by the application's meta-data entries whose value is "GlideModule". */
    private static List<GlideModule> parseModules(Context context) {
        List<GlideModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    if ("GlideModule".equals(meta.get(key))) {
                        modules.add((GlideModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "GlideModule not loaded: " + e);
        }
        return modules;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(get(activity));
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return new RequestManager(get(fragment.getActivity()));
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    /** Empties the memory cache; call on the main thread. */
    public void clearMemory() {
        memoryCache.evictAll();
    }
}
