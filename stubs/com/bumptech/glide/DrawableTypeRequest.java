// Stand-in for Glide 3 (com.bumptech.glide): the request builder with both its real and its obfuscated
// method names (h()=asBitmap, a(int)=placeholder, b(int)=error, a(w,h)=override, a(d[])=transform,
// a(f)=listener, a(ImageView)/a(target)=into), plus the names the ImageLoader aliases use.
package com.bumptech.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.d.d.b.b_2;
import com.a.a.h.b.j;
import com.a.a.h.f;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DrawableTypeRequest {
    private final Glide glide;
    private final Object model;
    private boolean asBitmap;
    private boolean centerCrop;
    private int placeholderId;
    private int errorId;
    private int width;
    private int height;
    private final List<com.a.a.d.d.a.d> transformations = new ArrayList<>();
    private f listener;

    DrawableTypeRequest(Glide glide, Object model) {
        this.glide = glide;
        this.model = model;
    }

    public DrawableTypeRequest asBitmap() {
        asBitmap = true;
        return this;
    }

    public DrawableTypeRequest h() {
        return asBitmap();
    }

    /** asGif: the first frame is shown. */
    public DrawableTypeRequest i() {
        return this;
    }

    public DrawableTypeRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public DrawableTypeRequest c() {
        return centerCrop();
    }

    /** dontAnimate: loads here never animate. */
    public DrawableTypeRequest dontAnimate() {
        return this;
    }

    public DrawableTypeRequest a() {
        return dontAnimate();
    }

    public DrawableTypeRequest placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public DrawableTypeRequest a(int resourceId) {
        return placeholder(resourceId);
    }

    public DrawableTypeRequest error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public DrawableTypeRequest b(int resourceId) {
        return error(resourceId);
    }

    public DrawableTypeRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DrawableTypeRequest a(int width, int height) {
        return override(width, height);
    }

    public DrawableTypeRequest resize(int width, int height) {
        return override(width, height);
    }

    public DrawableTypeRequest size(int width, int height) {
        return override(width, height);
    }

    public DrawableTypeRequest a(com.a.a.d.d.a.d[] transformations) {
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    public DrawableTypeRequest a(f listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        if (asBitmap) {
            into(new BitmapViewTarget(view));
        } else {
            into(new com.a.a.h.b.d(view));
        }
    }

    public void a(ImageView view) {
        into(view);
    }

    public <Y extends j> Y a(Y target) {
        return into(target);
    }

    public <Y extends j> Y into(final Y target) {
        final ImageView view = target instanceof com.a.a.h.b.d ? ((com.a.a.h.b.d) target).getView()
                : target instanceof BitmapViewTarget ? ((BitmapViewTarget) target).view : null;
        if (view != null) {
            synchronized (glide.viewRequests) {
                glide.viewRequests.put(view, this);
            }
        }
        final String key = cacheKey();
        Bitmap cached = key == null ? null : glide.memoryCache.get(key);
        if (cached != null && isMainThread()) {
            deliver(target, view, cached, true);
            return target;
        }
        target.onLoadStarted(drawable(placeholderId));
        glide.executor.execute(() -> {
            Bitmap bitmap = cached;
            Exception error = null;
            try {
                if (bitmap == null) {
                    bitmap = load();
                    if (key != null) {
                        glide.memoryCache.put(key, bitmap);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception failure = error;
            glide.mainHandler.post(() -> {
                if (result != null) {
                    deliver(target, view, result, false);
                } else {
                    fail(target, view, failure);
                }
            });
        });
        return target;
    }

    private boolean isCurrent(ImageView view) {
        if (view == null) {
            return true;
        }
        synchronized (glide.viewRequests) {
            return glide.viewRequests.get(view) == this;
        }
    }

    private void deliver(j target, ImageView view, Bitmap bitmap, boolean fromMemory) {
        if (!isCurrent(view)) {
            return;
        }
        Object resource = asBitmap ? bitmap : new b_2(glide.context.getResources(), bitmap);
        if (listener != null && listener.a(resource, model, target, fromMemory, true)) {
            return;
        }
        target.a(resource, null);
    }

    private void fail(j target, ImageView view, Exception e) {
        if (!isCurrent(view)) {
            return;
        }
        if (e == null) {
            e = new IOException("No image for " + model);
        }
        if (listener != null && listener.a(e, model, target, true)) {
            return;
        }
        target.onLoadFailed(e, drawable(errorId != 0 ? errorId : placeholderId));
    }

    private Drawable drawable(int resourceId) {
        if (resourceId == 0) {
            return null;
        }
        try {
            return glide.context.getResources().getDrawable(resourceId, glide.context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private String cacheKey() {
        if (model == null || "".equals(model)) {
            return null;
        }
        StringBuilder key = new StringBuilder(String.valueOf(model)).append('|').append(width).append('x')
                .append(height).append(centerCrop ? "|crop" : "");
        for (com.a.a.d.d.a.d t : transformations) {
            key.append('|').append(t instanceof BitmapTransformation ? ((BitmapTransformation) t).getId()
                    : t.getClass().getName());
        }
        return key.toString();
    }

    /** Runs on a loader thread: fetches, decodes, scales and transforms the image. */
    private Bitmap load() throws IOException {
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = decodeResource((Integer) model);
        } else {
            String source = (String) model;
            if (source == null || source.isEmpty()) {
                throw new IOException("Empty image address");
            }
            bitmap = decode(readBytes(source));
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + model);
        }
        if (centerCrop && width > 0 && height > 0) {
            bitmap = crop(bitmap, width, height);
        }
        for (com.a.a.d.d.a.d t : transformations) {
            bitmap = t.a(bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
        }
        return bitmap;
    }

    private Bitmap decodeResource(int id) {
        Drawable d = glide.context.getResources().getDrawable(id, glide.context.getTheme());
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(width, 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    private byte[] readBytes(String source) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
            }
            in = connection.getInputStream();
        } else if (source.startsWith("content://") || source.startsWith("file://")
                || source.startsWith("android.resource://")) {
            in = glide.context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            in = new FileInputStream(source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Decodes, sampled down by powers of two while the image stays at least the asked size. */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        if (glide.decodeConfig != null) {
            options.inPreferredConfig = glide.decodeConfig;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap crop(Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int cropW = Math.min(source.getWidth(), Math.round(width / scale));
        int cropH = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2,
                (source.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /** Shows a bitmap load (asBitmap) in an ImageView. */
    static class BitmapViewTarget implements j<Bitmap> {
        final ImageView view;

        BitmapViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> animation) {
            view.setImageBitmap(resource);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }
    }
}
