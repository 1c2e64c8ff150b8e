/*
 * Loads one emoticon bitmap off the UI thread. doInBackground decodes an asset path and stores the
 * bitmap in the owning adapter's cache under the given position. onPostExecute then sets the
 * result on the target ImageView.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 表情加载
 */
class EmoticonLoadTask extends AsyncTask {

    final EmoticonAdapter owner;
    final int position;
    final ImageView imageView;

    EmoticonLoadTask(EmoticonAdapter owner, int position, ImageView imageView) {
        this.owner = owner;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeFromAssets((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    protected Bitmap decodeFromAssets(String... params) {
        // Any exception or OutOfMemoryError is printed and null is returned, so the view gets a
        // null bitmap and the cache is left unchanged; an empty path also gives null.
        Bitmap bitmap = null;
        String filename = params[0];
        if (!TextUtils.isEmpty(filename))
            try {
                InputStream is = owner.context.getAssets().open(filename);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                owner.bitmapCache.put(position, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
