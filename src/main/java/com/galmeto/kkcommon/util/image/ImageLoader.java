/*
 * Turns an address or local path into a bitmap on the worker thread. Web addresses are downloaded
 * once into the file from ImageCache.getCacheFile, and other strings are read as file paths. The
 * file is decoded with power-of-two subsampling near width and height, then cut to a circle when
 * setCircular(true) was called. The many setter and display methods are aliases onto ImageWorker's
 * loading image, fade flag and loadImage.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.CommonUtils;

import java.io.File;

/**
 * Loads pictures from their addresses: downloaded once into the file cache (see ImageCache),
 * decoded at about the requested size, optionally cut round.
 */
public class ImageLoader extends ImageWorker {

    /**
     * Target size for subsampling; a zero or negative value turns subsampling off.
     */
    protected int width;
    protected int height;
    private boolean circular;

    public ImageLoader(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String url = String.valueOf(data);
        File file;
        // Any string starting with http, including https, counts as a web address.
        if (url.startsWith("http")) {
            file = ImageCache.getCacheFile(context, url);
            if (file == null) {
                return null;
            }
            // A file already in the cache is used without downloading; downloadFile must return 0
            // for success, and anything else gives null.
            if (!file.exists() && CommonUtils.downloadFile(url, file.getAbsolutePath()) != 0) {
                return null;
            }
        } else {
            file = new File(url);
            if (!file.exists()) {
                return null;
            }
        }
        Bitmap bitmap = decodeSampled(file.getAbsolutePath(), width, height);
        if (bitmap != null && circular) {
            bitmap = toCircle(bitmap);
        }
        return bitmap;
    }

    static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while halving again keeps both sides at or above the request: a
            // 1000x800 picture requested at 200x200 gets sample 4 and decodes to 250x200.
            while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap toCircle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centers the source so the square crop comes from its middle: a 300x200 bitmap gives a
        // 200x200 result drawn at x -50. SRC_IN keeps only the pixels inside the circle drawn
        // first.
        canvas.drawBitmap(src, (size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f, paint);
        return out;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setDefaultImage(int resId) {
        setLoadingImage(resId);
    }

    public void setPlaceholder(int resId) {
        setLoadingImage(resId);
    }

    public void setPlaceholder(Drawable drawable) {
        setLoadingImage(drawable);
    }

    public void setFadeEnabled(boolean fade) {
        setImageFadeIn(fade);
    }

    public void setFadeIn(boolean fade) {
        setImageFadeIn(fade);
    }

    public void load(String url, ImageView view) {
        loadImage(url, view);
    }

    public void displayImage(String url, ImageView view) {
        loadImage(url, view);
    }

    public void display(String url, ImageView view) {
        loadImage(url, view);
    }

    /** Shows defaultRes until (or unless) the picture is loaded. */
    public void loadImage(String url, int defaultRes, ImageView view) {
        // The default is shown at once and also becomes the placeholder for this and later loads
        // by this loader.
        view.setImageResource(defaultRes);
        setLoadingImage(defaultRes);
        loadImage(url, view);
    }

    public void display(String url, int defaultRes, ImageView view) {
        loadImage(url, defaultRes, view);
    }

    /** The cache handle of this loader. */
    public ImageLoader getImageCache() {
        return this;
    }

    public ImageLoader getLoader() {
        return this;
    }

    /** Empties the memory cache. */
    public void clearCache() {
        // The cache is the one shared by every loader, so this empties it for all of them.
        getCache().clear();
    }

    /** Stops the pending load and lets go of the memory cache. */
    public void close() {
        release();
    }

    public void release() {
        // Only the most recent request of this loader is cancelled.
        if (getRequest() != null) {
            getRequest().cancel();
        }
        clearCache();
    }
}
