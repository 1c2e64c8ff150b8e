/*
 * Loads the preview bitmap off the UI thread. doInBackground takes the first string argument as a
 * file path and decodes it through RoomPhotoPreView.decodePreview. onPostExecute then puts a
 * non-null result into the owner's photoView.
 */
package com.galmeto.meshow.imageviewer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

class BitmapLoadTask extends AsyncTask {

    final RoomPhotoPreView owner;

    BitmapLoadTask(RoomPhotoPreView host) {
        super();
        this.owner = host;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return loadBitmap((String[])args);
    }

    @Override
    protected void onPostExecute(Object result) {

        showBitmap((Bitmap) result);
    }

    protected Bitmap loadBitmap(String... path) {
        String p = path[0];
        Bitmap bm = null;
        // An empty path or a missing file yields null, which showBitmap ignores, so the photo view
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(p) && new File(p).exists()) {
            bm = owner.decodePreview(p);
        }
        return bm;
    }

    protected void showBitmap(Bitmap bm) {
        if (bm != null) {
            owner.photoView.setImageBitmap(bm);
        }
    }
}
