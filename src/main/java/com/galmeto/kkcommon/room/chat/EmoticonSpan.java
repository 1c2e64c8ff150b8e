/*
 * Shows an animated GIF emoticon inside chat text. The constructor takes frames from
 * EmoCacheManager's "emo" entry or starts a GifDecoder with this span as listener. onParseComplete
 * stores the frames and asks the attached ChatItemView to redraw. Each time the view asks for the
 * drawable after the current frame's delay has passed, getDrawable moves to the next frame and
 * schedules the next redraw, which keeps the animation running. Until frames arrive, or while no
 * ChatItemView is attached, a white square stands in.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.gif.GifDecodeListener;
import com.galmeto.kkcommon.room.gif.GifDecoder;
import com.galmeto.kkcommon.room.gif.GifFrame;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.InputStream;
import java.util.List;

public class EmoticonSpan extends DynamicDrawableSpan implements GifDecodeListener {

    private static final String logTag = EmoticonSpan.class.getSimpleName();
    private Context context;
    private String emoCode;
    private Drawable currentDrawable;
    /**
     * These file and folder settings are protected statics shared by all instances.
     */
    protected static String extension = ".gif";
    protected static String assetDir = "kktv/emo/";
    protected static String assetFolder = "emo";
    private ChatItemView itemView;
    /**
     * Frame cursor, the start time of the current frame and that frame's delay in milliseconds.
     * Zero start values make the first getDrawable call show frame 0 at once.
     */
    private int frameIndex = 0;
    private long lastFrameTime;
    private int frameDuration;
    private List<GifFrame> frames;
    /**
     * Guards the frame list and cursor, because onParseComplete and getDrawable may run on
     * different threads.
     */
    private Object lock = new Object();

    public EmoticonSpan() {

    }

    public EmoticonSpan(Context context, String emoCode) {
        // An empty code returns early, leaving context, code and frames null, so the span shows
        // only the placeholder.
        if (TextUtils.isEmpty(emoCode))
            return;
        this.context = context;
        this.emoCode = emoCode;
        // Cached frames are used directly and no decode starts. A cache miss decodes the asset
        // named by the tag.
        List<GifFrame> cachedFrames = EmoCacheManager.getInstance().getEntry(assetFolder).getList(emoCode);
        this.frames = cachedFrames;
        if (cachedFrames == null) {
            LogUtils2.verbose(logTag, "no cache and decode");
            try {
                String fileName = toFileName(emoCode);
                InputStream is = context.getAssets().open(assetDir + fileName);
                GifDecoder decoder = new GifDecoder(is, this);
                decoder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, "[x_smile]" becomes "smile.gif". The extension comes from the shared static
     * field.
     */
    protected String toFileName(String emoCode) {
        String name = emoCode.replace("[x_", "").replace("]", "") + extension;
        return name;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measuring goes through getDrawable, so a measure pass can also advance the animation
        // frame.
        Rect d = getDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = d.bottom - d.top;

            int top = drHeight / 2 - fontHeight / 4;
            // Gives the line the drawable's height, offset from the baseline by a quarter of the
            // font height, as in BitmapImageSpan.
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.top = -bottom;
            fm.bottom = top;
            fm.ascent = -bottom;
            fm.descent = top;

        }
        return d.right;
    }

    /**
     * Only a ChatItemView is kept. Any other view, or null, detaches the span, which stops the
     * animation and makes draw paint nothing.
     */
    public void setItemView(View view) {
        if (view != null && view instanceof ChatItemView) {
            this.itemView = (ChatItemView) view;
        } else {
            this.itemView = null;
        }
    }

    /**
     * 解码结束
     *
     * @param newFrames
     */
    @Override
    public void onParseComplete(List<GifFrame> newFrames) {
        synchronized (lock) {
            LogUtils2.verbose(logTag, "onParseComplete :" + newFrames);
            LogUtils2.verbose(logTag, "cur bitmaps = " + frames);
            // Replaces any frames held so far. The redraw makes the view call getDrawable and pick
            // up the first frame.
            this.frames = newFrames;
            if (itemView != null)
                itemView.invalidateSoon();
        }
    }

    /**
     * 解码出错
     */
    @Override
    public void onParseFailed(int code) {
        // A failure is only logged: frames stay as they were, so a span with no cache keeps the
        // placeholder.
        LogUtils2.error(logTag, "onParseFailed : " + code);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Without an attached view nothing is painted, although getSize still reserves space.
        if (itemView != null) {
            Drawable b = getDrawable();
            canvas.save();

            // center the drawable vertically within the line
            int translateY = bottom - top - b.getBounds().bottom;
            translateY = (translateY) / 2;
            canvas.translate(x, top + translateY);
            b.draw(canvas);
            canvas.restore();
        }
    }


    @Override
    public Drawable getDrawable() {
        synchronized (lock) {
            Drawable result;
            if (itemView != null) {
                if (frames != null && frames.size() > 0) {
                    long currentTime = System.currentTimeMillis();
                    // For example, with lastFrameTime 1000 and frameDuration 100, the frame
                    // changes on the first call after time 1100. Calls before that reuse
                    // currentDrawable.
                    if (lastFrameTime + frameDuration < currentTime) {
                        int size = frames.size();
                        // Wraps to the first frame after the last one, which also covers a shorter
                        // frame list arriving from a new decode.
                        if (frameIndex >= size) {
                            frameIndex = 0;
                        }
                        // 更新frame,drawable
                        GifFrame frame = frames.get(frameIndex);
                        lastFrameTime = currentTime;
                        frameDuration = frame.delay;
                        frameIndex++;
                        currentDrawable = createDrawable(frame.bitmap);
                        // Schedules the next redraw after this frame's own delay, and that redraw
                        // calls back here for the next frame.
                        itemView.invalidateAfter(frameDuration);
                    }
                    // 返回drawable
                    result = currentDrawable;
                } else {
                    result = createDrawable((Bitmap) null);
                }
            } else {
                result = createDrawable((Bitmap) null);
            }
            return result;
        }
    }

    /**
     * Builds a drawable of a fixed square size. For example, scaleFactor 2 gives (int)(2 *
     * 18.666666 * 1.2) = 44 px. A null bitmap gives a white square of that size. A bitmap of any
     * other size is rescaled to fit, which makes a new bitmap on each frame change.
     */
    protected Drawable createDrawable(Bitmap bmp) {
        Drawable drawable;
        int width = (int) (AppStorage.scaleFactor * 18.666666F * 1.2F);
        int height = (int) (AppStorage.scaleFactor * 18.666666F * 1.2F);
        if (bmp == null) {
            drawable = new ColorDrawable(Color.WHITE);
            drawable.setBounds(0, 0, width, height);
        } else {
            if (bmp.getWidth() != width || bmp.getHeight() != height) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            }

            drawable = new BitmapDrawable(context.getResources(), bmp);
            drawable.setBounds(0, 0, width, height);
        }

        return drawable;
    }

}
