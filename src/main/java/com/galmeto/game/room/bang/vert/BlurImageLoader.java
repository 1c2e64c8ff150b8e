/*
 * Supplies blurred versions of images by url, looking first in a shared bitmap cache and otherwise
 * starting a BlurDecodeTask. A cache hit reaches the callback at once, on the caller's thread; a
 * miss reaches it later, from the task. Blurred bitmaps are stored under the url plus cacheSuffix,
 * keeping them apart from entries stored under the plain url.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.LogUtils2;

public class BlurImageLoader {

    String TAG = BlurImageLoader.class.getSimpleName();
    com.galmeto.kkcommon.util.image.BitmapCacheManager memoryCache;
    com.galmeto.kkcommon.util.image.DiskImageCache diskCache;
    static String cacheSuffix = "gsmh";

    public BlurImageLoader(Context context) {
        memoryCache = com.galmeto.kkcommon.util.image.BitmapCacheManager.getInstance(KKCommonApplication.getInstance());
        String dir = com.galmeto.kkcommon.util.image.DiskImageCache.getDiskCacheDir(context, "picture");
        // Disk cache of 10 MiB in the "picture" directory; BlurDecodeTask derives the file paths
        // for downloaded originals from it.
        diskCache = com.galmeto.kkcommon.util.image.DiskImageCache.openCache(context, dir, 10 * 1024 * 1024);
    }

    public interface BlurLoadCallback {
        void onBitmapLoaded(Bitmap bmp, String url);
    }

    public void loadBlurBitmap(String url, BlurLoadCallback callback) {

        LogUtils2.verbose(TAG, "loadBlurBitmap : " + url);
        // A null url or an unopened disk cache returns without ever calling the callback.
        if (url != null && diskCache != null) {

            Bitmap bitmap = getBitmapFromCache(url);

            if (bitmap != null) {
                LogUtils2.verbose(TAG, "getImage from cache : " + url);
            }

            if (bitmap == null) {
                new BlurDecodeTask(this, url, callback).execute(new String[]{url});
            } else {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap, url);
                }
            }
        }
    }

    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = memoryCache.getBitmapFromMemCache(url + cacheSuffix);
        if (bitmap != null) {
            LogUtils2.verbose(TAG, this + " getImage getBitmapFromMemCache : " + bitmap + " , " + url);
        }
        if (bitmap == null) {
            // On a memory miss the manager's disk layer is tried, and a hit is copied into memory
            // so the next lookup finds it there.
            bitmap = memoryCache.getBitmapFromDiskCache(url + cacheSuffix);
            if (bitmap != null) {
                LogUtils2.verbose(TAG, this + " getImage getBitmapFromDiskCache : " + bitmap + " , " + url);
            }
            if (bitmap != null && memoryCache.getMemoryCache() != null) {
                LogUtils2.verbose(TAG, this + " getImage put bmp in memoryCache : " + bitmap + " , " + url);
                memoryCache.getMemoryCache().put(url + cacheSuffix, bitmap);
            }
        }

        return bitmap;
    }

    public void release() {
        if (memoryCache != null) {
            // Clears the memory cache manager, which is the shared singleton instance.
            memoryCache.clearCache();
        }
    }

}
