/*
 * Base for one GL-drawn marquee entry: it holds a text paint, a pixel position and sort data, and
 * leaves drawing and GL resources to subclasses. The helpers here scale icons to the bar height,
 * build quad vertex and index buffers, and upload a bitmap as a texture. The renderer assigns the
 * position on append, draws the item each frame, releases it when dropped, and reloads its GL
 * state when the surface changes.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.util.TypedValue;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

 public abstract class MarqueeItem implements Comparable {
    protected Context context;
    protected Paint paint;
    protected boolean enabled;
    protected float position;
    protected int level;
    protected long timestamp;
    private final String tag = "MarqueeItem";

    public abstract int getType();

    public abstract Long getKey();

    @Override
    public int compareTo(Object another) {
        return compareOrder((MarqueeItem) another);

    }

    /**
     * Text starts white at 14sp; blur adds a solid blur mask of radius 12 around the glyphs.
     */
    public MarqueeItem(Context context, boolean blur) {
        this.context = context;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        setTextSizeSp(14f);
        if (blur)
            paint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * Set by the renderer on append; the renderer's onItemMeasured shifts every item after the
     * given one and lengthens the run.
     */
    public ItemMeasuredListener renderer;

    public void setRenderer(ItemMeasuredListener renderer) {
        this.renderer = renderer;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected String formatTime(long time) {
        SimpleDateFormat chatTimeFormat = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        return chatTimeFormat.format(time);
    }

    /**
     * Shrinks an icon proportionally to the bar height less 4dp; icons already short enough come
     * back as the same instance, and null comes back as null. E.g. scaleFactor 3 and bar height 90
     * give a target of 78, so a 100x120 icon becomes 65x78.
     */
    public Bitmap scaleBitmap(Bitmap icon) {
        Bitmap newBitmap = null;// 函数传递的临时变量，新bitmap
        if (null != icon) {
            float scaleH = MarqueeView.marqueeHeight;
            float BitmatH = icon.getHeight();
            float BitmatW = icon.getWidth();
            scaleH = scaleH - 2 * 2 * AppStorage.scaleFactor; // 缩小 2dp
            // 根据原bitmap的宽，高，与需要缩放的宽和高计算出缩放比例
            LogUtils2.verbose(tag, "BitmatH = " + BitmatH + ",BitmatW = " + icon.getWidth());
            LogUtils2.verbose(tag, "scaleH = " + scaleH);

            if (BitmatW > 0 && BitmatH > 0 && scaleH < BitmatH) {
                LogUtils2.info(tag, "do scale");
                float scaleWidth;// 缩放的比例
                scaleWidth = scaleH / BitmatH;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);
                newBitmap = Bitmap.createScaledBitmap(icon, (int) (BitmatW * scaleWidth), (int) scaleH, true);
            } else {
                newBitmap = icon;
            }
        }
        return newBitmap;
    }

    /**
     * Centres a bitmap vertically in a 29dp oval inset 2dp per side, and otherwise uses the 2dp
     * inset alone. E.g. scaleFactor 3: the oval is 75px, so a 45px bitmap gets 6 + 15 = 21px.
     */
    protected float calcBitmapOffset(Bitmap bitmap) {
        float offsetY;
        if(bitmap == null) {
            offsetY = 2 * AppStorage.scaleFactor;
            return offsetY;
        }
        float BitmapH = bitmap.getHeight();
        float ovalH = 29 * AppStorage.scaleFactor - 2 * 2 * AppStorage.scaleFactor;
        if (ovalH > BitmapH) {
            offsetY = 2 * AppStorage.scaleFactor + (ovalH - BitmapH) / 2;
        } else {
            offsetY = 2 * AppStorage.scaleFactor;
        }
        return offsetY;
    }

    protected File getCacheDir() {
        return new File(AppStorage.giftDir);
    }



    /**
     * The renderer calls drawItem every frame under its lock, release when items are cleared or a
     * run ends, and reloadGl on a surface change or on reloadItems.
     */
    protected abstract void initGl(GL10 gl);

    protected abstract void drawItem(GL10 gl);

    protected abstract float getWidth();

    protected abstract void release();

    public abstract void reset();

    protected abstract void reloadGl();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

     /**
      * Only zero versus positive matters: positive-order items sort after zero-order ones and the
      * rest compare equal. Because Collections.sort is stable, insertion order holds within each
      * group, e.g. [3,0,1,0] becomes [0,0,3,1].
      */
     public int sortOrder;

    public int compareOrder(MarqueeItem another) {
        if (sortOrder > 0 && another.sortOrder == 0) {
            return 1;
        } else if (sortOrder == 0 && another.sortOrder > 0) {
            return -1;
        }
        return 0;
    }

    public void setTextSizeSp(float size) {
        applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts to pixels with the context's display metrics, or the system's when there is no
     * context; an unchanged size leaves the paint alone.
     */
    public void applyTextSize(int unit, float size) {
        Resources r;
        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();
        float px = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        setPaintTextSize(px);
    }

    private void setPaintTextSize(float pixelsSize) {
        if (pixelsSize != paint.getTextSize()) {
            paint.setTextSize(pixelsSize);
        }
    }

    protected FloatBuffer toFloatBuffer(float[] vertices) {
        // Four bytes per float in direct native-order memory, as GL vertex pointers need; after
        // the put the position is rewound so GL reads from the first vertex.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 32 / 8);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = vbb.asFloatBuffer();
        floatBuffer.put(vertices);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    /**
     * Corners run bottom-left, bottom-right, top-left, top-right for a quad from position to
     * position+width, centred on y=0; e.g. height 40 gives y from -20 to 20.
     */
    protected FloatBuffer buildQuadVertices(float width, float height, float position) {
        return toFloatBuffer(new float[]{
                // vertex
                position, -height / 2, // 0
                position + width, -height / 2, // 1
                position, height / 2, // 2
                position + width, height / 2// 3
        });
    }

    protected  ShortBuffer buildIndexBuffer() {
        // Six two-byte indices: triangles 0-1-2 and 1-2-3 together cover the quad.
        ByteBuffer tbb = ByteBuffer.allocateDirect(3 * 2 * 2);
        tbb.order(ByteOrder.nativeOrder());
        ShortBuffer indexBuffer = tbb.asShortBuffer();
        indexBuffer.put(new short[]{
                // Vertex indices-1st triangle
                0, 1, 2, // Vertex 1, 2, 3
                // 2nd triangle
                1, 2, 3 // Vertex 2, 3, 4
        });
        ((Buffer) indexBuffer).position(0);
        return indexBuffer;
    }

    /**
     * Returns a linear-filtered, edge-clamped texture id, or 0 for null. The bitmap is recycled,
     * so callers must not use it again.
     */
    protected int loadTexture(Bitmap bitMap, GL10 gl) {
        int textureId = 0;
        if (bitMap != null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitMap, 0);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            bitMap.recycle();
        }
        return textureId;
    }

    /**
     * Smallest power of two that is at least n, minimum 2: 100 gives 128, and 128 gives 128.
     */
    protected int nextPowerOfTwo(int n) {
        int r = 2;
        while (r < n)
            r *= 2;
        return r;
    }

    @Override
    public abstract String toString();

    @Override
    public abstract boolean equals(Object o);

    public abstract int getWeight();
}
