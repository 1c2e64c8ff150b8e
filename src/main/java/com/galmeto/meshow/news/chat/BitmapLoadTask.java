/*
 * Decodes an emoji image from the app's assets on a background thread and stores it in the owning
 * EmojiGridAdapter's bitmapCache under key. It then shows the image in the target ImageView on the
 * main thread.
 */
package com.galmeto.meshow.news.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

class BitmapLoadTask extends AsyncTask {
    final EmojiGridAdapter owner;
    final int key;
    final ImageView imageView;

    BitmapLoadTask(EmojiGridAdapter adapter, int i, ImageView targetView) {
        super();
        owner = adapter;
        key = i;
        imageView = targetView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.decodeAsset(((String[]) params));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showBitmap(((Bitmap) result));
    }

    /**
     * Only the first argument is used as the asset path. An empty path, a missing asset or an
     * out-of-memory failure yields null, which showBitmap then sets on the view.
     */
    protected Bitmap decodeAsset(String... strs) {
        Bitmap bitmap = null;
        String s = strs[0];
        if (!TextUtils.isEmpty(s)) {
            try {
                InputStream is = owner.context.getAssets().open(s);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                owner.bitmapCache.put(key, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
