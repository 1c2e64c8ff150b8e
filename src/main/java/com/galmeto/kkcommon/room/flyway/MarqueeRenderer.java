/*
 * Scrolls a row of marquee items right to left across a GL surface and reports start, repeat and
 * end to a listener. Item positions are in pixels, while the scroll offset is in normalized units
 * where the screen spans -1 to 1, so pixel widths are divided by half the screen width. One lock
 * guards the items and the layout values shared by appendItem, clear and the GL-thread callbacks.
 */
package com.galmeto.kkcommon.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * gl渲染器
 */
public class MarqueeRenderer implements MarqueeController, ItemMeasuredListener {
    private final String logTag = MarqueeRenderer.class.getSimpleName();
    private List<MarqueeItem> items;
    private final static float itemSpacing = 40 * AppStorage.scaleFactor;
    /**
     * Scroll offset in normalized units: 1 puts the run start at the right edge, and it falls by
     * scrollSpeed each frame.
     */
    private float offsetX;
    private float itemOffset;
    /**
     * 1 plus the run length in normalized units; a pass ends once -offsetX exceeds it, when the
     * tail has passed the left edge.
     */
    private float scrollEnd;
    private static float screenWidth;
    private final float scrollSpeed = 0.006f;
    private GLSurfaceView surfaceView;
    private float clearAlpha = 0f;
    private Object lock = new Object();
    private MarqueeView.MarqueeListener listener;
    private int repeatCount = 1;
    private int repeatIndex;

    public MarqueeRenderer(GLSurfaceView glSurfaceView, Context context) {
        surfaceView = glSurfaceView;
        items = new ArrayList<>();
        offsetX = 1f;
        scrollEnd = 1f;
    }

    @Override
    public void setListener(MarqueeView.MarqueeListener listener){
        this.listener = listener;
    }

    @Override
    public void appendItem(MarqueeItem item) {
        synchronized (lock) {
            LogUtils2.verbose(logTag, "appendItem:" + item.toString());
            item.setRenderer(this);
            float width = item.getWidth();
            LogUtils2.info(logTag,"itemWidth = "+width);
            // Falls back to AppStorage.baseWidth when no surface size has been reported yet.
            if (screenWidth == 0) {
                LogUtils2.error(logTag, "appendItem but width = 0");
                screenWidth = AppStorage.baseWidth;
            }
            // The first item after a reset adds only its width; later items add the spacing too.
            // E.g. screen 1080, spacing 120: a 270px first item adds 0.5, and a second adds
            // 390/540 ≈ 0.72.
            if (itemOffset == 0) {
                scrollEnd += width / (screenWidth / 2);
            } else {
                scrollEnd += (itemSpacing + width) / (screenWidth / 2);
            }
            LogUtils2.info(logTag,"oglEnd = "+scrollEnd);
            item.setPosition(itemOffset);
            itemOffset += width + itemSpacing;
            items.add(item);
            if (items.size() > 0 && surfaceView != null) {
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    @Override
    public ArrayList<MarqueeItem> getItems() {
        return items == null ? new ArrayList<>() : (ArrayList<MarqueeItem>) items;
    }

    @Override
    public void clear() {
        // Drops and releases every item without calling onEnd, and stops continuous rendering.
        synchronized (lock) {
            LogUtils2.verbose(logTag, "clear");
            if (surfaceView != null) {
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }

            for (MarqueeItem i : items) {
                i.release();
            }
            items.clear();
            itemOffset = 0;
            scrollEnd = 1;
            offsetX = 1f;
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            // onSurfaceChanged leaves projection as the current matrix, so this reset and the
            // translate below act there in normalized units, over the pixel ortho held in
            // modelview.
            gl.glLoadIdentity();
            gl.glClearColor(0f, 0f, 0f, clearAlpha);

            if (items.size() > 0) {
                // offsetX is exactly 1 only at the start of a pass, and repeatIndex 0 limits
                // onItemStart, with a null item, to the first pass.
                if (offsetX == 1f && repeatIndex == 0 && listener != null) {
                    listener.onItemStart(null);
                }
                gl.glTranslatef(offsetX, 0, 0);
                // move image
                offsetX -= scrollSpeed;
                // E.g. scrollEnd 1.5 ends the pass after (1 + 1.5) / 0.006 ≈ 417 frames.
                if (-offsetX > scrollEnd) {
                    // Later passes restart at the right edge with the same items; after the last
                    // pass, rendering stops, onEnd fires and the layout resets.
                    if (repeatIndex < repeatCount - 1) {
                        repeatIndex++;
                        if (listener != null) {
                            listener.onValueChanged(repeatIndex);
                        }
                        offsetX = 1;
                    } else {
                        if (surfaceView != null) {
                            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        }
                        if (listener != null) {
                            listener.onEnd();
                        }
                        for (MarqueeItem i : items) {
                            i.release();
                        }
                        items.clear();
                        itemOffset = 0;
                        scrollEnd = 1;
                        offsetX = 1f;
                        repeatIndex = 0;
                    }
                }
                for (MarqueeItem i : items) {
                    i.drawItem(gl);
                }
                // once the tail (plus spacing) has scrolled in, keep the next append position at the right edge
                if (repeatCount == 1) {
                    // scrollEnd - 1 plus one spacing is the tail-plus-gap width, so t is how far
                    // that point sits left of the right edge. E.g. offsetX -1, run 1.5 and gap 0.2
                    // give t = 2 - 1.7 = 0.3, which pushes the next append 162px further on a 1080
                    // screen.
                    float t = 1f - offsetX - (scrollEnd - 1f + itemSpacing / (screenWidth / 2));
                    if (t > 0) {
                        itemOffset += t * screenWidth / 2;
                        scrollEnd += t;
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtils2.error(logTag, "onSurfaceChanged " + width + " x " + height);
        screenWidth = width;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Pixel x maps to x / (width/2), so an item at position p sits at offsetX + p/(width/2);
        // near and far are swapped.
        gl.glOrthof(-width / 2, width / 2,
                -height / 2, height / 2,
                1, -1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        synchronized (lock) {
            for (MarqueeItem i : items) {
                i.reloadGl();
            }
        }
    }

    @Override
    public void reloadItems(){
        synchronized (lock) {
            for (MarqueeItem i : items) {
                i.reloadGl();
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils2.error(logTag, "onSurfaceCreated");

        gl.glDisable(GL10.GL_DITHER);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                GL10.GL_FASTEST);

        gl.glClearColor(
                0f, 0f, 0f, clearAlpha);

        gl.glShadeModel(GL10.GL_SMOOTH);

        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }

    /**
     * Re-lays every item after src one spacing apart using their current widths. It then grows
     * itemOffset by increase pixels and scrollEnd by its normalized share; if src is absent, only
     * those totals change.
     */
    @Override
    public void onItemMeasured(MarqueeItem src, float increase) {
        LogUtils2.verbose(logTag, increase + " onUpdate " + src.toString());
        synchronized (lock) {

            float offset = 0;
            boolean found = false;
            for (MarqueeItem item : items) {
                if (!found && item.equals(src)) {
                    found = true;
                    offset = item.getPosition();
                    offset = offset + item.getWidth() + itemSpacing;
                } else if (found) {
                    item.setPosition(offset);
                    offset += item.getWidth() + itemSpacing;
                }
            }
            itemOffset += increase;
            scrollEnd += increase / (screenWidth / 2);
        }
    }
}
