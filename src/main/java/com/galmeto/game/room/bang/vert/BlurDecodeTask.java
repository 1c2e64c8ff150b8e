/*
 * Background half of BlurImageLoader. On a worker thread it downloads the image to the disk cache
 * path unless the file is already there. It then decodes and blurs the image and stores the result
 * in memory under the url plus suffix key. The result, which may be null, reaches the callback on
 * the UI thread.
 */
package com.galmeto.game.room.bang.vert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.kkcommon.util.BitmapThumbUtils;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;

class BlurDecodeTask extends AsyncTask {
    final BlurImageLoader owner;
    final String url;
    final BlurImageLoader.BlurLoadCallback callback;

    BlurDecodeTask(BlurImageLoader behavior, String url, BlurImageLoader.BlurLoadCallback callback) {
        super();
        this.owner = behavior;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute receives the String array itself, so the cast holds and params[0] is the url.
        return downloadAndDecode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bitmap) result);
    }

    protected Bitmap downloadAndDecode(String... params) {
        File file = new File(owner.diskCache.createFilePath(url));
        if (!file.exists()) {
            // The download result is only logged; if no file results, decodeFile returns null and
            // nothing is cached.
            int ret = CommonUtils.downloadFile(params[0], file.getAbsolutePath());
            LogUtils2.verbose(owner.TAG, "getImage from downloadFile : " + ret + " , " + params[0]);
        } else {
            LogUtils2.verbose(owner.TAG, "getImage from hallCcacheFile : " + params[0]);
        }

        Bitmap thumbBmp = null;
        try {

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                thumbBmp = BitmapThumbUtils.blurBitmap(bitmap);
                owner.memoryCache.addBitmapToCache(url + BlurImageLoader.cacheSuffix, thumbBmp);
                LogUtils2.verbose(owner.TAG, "decode blurBmp : " + thumbBmp);
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding or blurring ends in a null result rather than a
            // crash.
            e.printStackTrace();
        }

        return thumbBmp;
    }

    protected void deliverResult(Bitmap bitmap) {
        if (callback != null) {
            callback.onBitmapLoaded(bitmap, url);
        }
    }
}
