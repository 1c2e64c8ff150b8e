/*
 * Shows one still emoticon image inline in text. The image is read from the static emoticon asset
 * folder once, in the constructor. getDrawable returns the drawable built there. getSize sets the
 * line metrics to centre it, and draw places it against the line bottom or the baseline.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.kkcommon.AppStorage;

import java.io.IOException;
import java.io.InputStream;

public class EmoticonStaticSpan extends DynamicDrawableSpan {
    private static final String TAG = EmoticonStaticSpan.class.getSimpleName();
    private Drawable drawable;

    /**
     * A read failure falls back to a white square 19 * scaleFactor on a side.
     */
    public EmoticonStaticSpan(Context context, String emoCode) {
        InputStream is = null;
        try {
            String fileName = toStaticFileName(emoCode);
            is = context.getAssets().open("kktv/emo_static/" + fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            int width = (int) (AppStorage.scaleFactor * 18.666666F * 1.2F);
            int height = (int) (AppStorage.scaleFactor * 18.666666F * 1.2F);
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            drawable = new BitmapDrawable(bitmap);
            // Setting the bounds to the computed square makes the drawable paint at that size,
            // whatever the bitmap's own pixel size.
            drawable.setBounds(0, 0, width, height);
        } catch (IOException e) {
            e.printStackTrace();
            Drawable tmpImg = new ColorDrawable(Color.WHITE);
            tmpImg.setBounds(0, 0, (int) (19 * AppStorage.scaleFactor), (int) (19 * AppStorage.scaleFactor));
            drawable = tmpImg;
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
    }

    /**
     * For example, "[x_smile]" becomes "smile.gif".
     */
    private String toStaticFileName(String emoCode) {
        String name = emoCode.replace("[x_", "").replace("]", "") + ".gif";
        return name;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Line height follows the drawable height, split around the baseline as in EmoticonSpan.
        Rect d = getDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // keep it the same as paint's fm
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = d.bottom - d.top;

            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.top = -bottom;
            fm.bottom = top;
            fm.ascent = -bottom;
            fm.descent = top;

        }
        return d.right;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Unlike the other spans this one aligns to the bottom rather than centring. For example,
        // line bottom 50 and bounds bottom 44 give 6. With baseline alignment a descent of 8 moves
        // that to -2.
        int translateY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            translateY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, translateY);
        b.draw(canvas);
        canvas.restore();

    }
}
