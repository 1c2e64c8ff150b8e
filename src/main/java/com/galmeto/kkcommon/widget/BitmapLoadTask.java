/*
 * Loads one emoticon image from the app's assets on a background thread for a single grid cell. It
 * stores the image in the outer view's bitmap cache under that cell's position, then sets it on
 * the cell's image view on the UI thread.
 */
package com.galmeto.kkcommon.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 加载bitmap消息
 */
class BitmapLoadTask extends AsyncTask {
    final RoomEmoView.EmoGridAdapter adapter;
    final int position;
    final ImageView imageView;

    BitmapLoadTask(RoomEmoView.EmoGridAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    /**
     * 图片加载(耗时)
     *
     * @param emoName
     * @return
     */
    protected Bitmap loadBitmap(String... emoName) {
        // Only the first name is used. An empty or null name skips loading, so the image view is
        // set to null.
        String fileName = emoName[0];
        Bitmap bmp = null;

        if (!TextUtils.isEmpty(fileName)) {
            try {
                InputStream s = adapter.context.getAssets().open(fileName);
                bmp = BitmapFactory.decodeStream(s);
                s.close();
                // Runs after each decode attempt that does not throw, so a null result from
                // decodeStream is also stored under the position.
                adapter.outer.bitmapCache.put(position, bmp);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * 显示位图
     *
     * @param bmp
     */
    protected void showBitmap(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
    }
}
